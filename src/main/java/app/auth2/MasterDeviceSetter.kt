/*
 * Asks the server to make this device the main one and reports the outcome to the
 * MasterDevicesListener given at construction. setMasterDevice builds the request from stored
 * settings, runs setAsMainResult on the IO dispatcher, saves the result in setAsMasterResponse and
 * passes it to onMasterResponse, which logs it and calls the listener.
 */
package app.auth2

import app.api.AuthApi
import config.ConfigHeaders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logout.MasterDevicesListener
import request.ApiRequest
import app.settings.NotificationSettings
import util.ApiResult
import util.Logger

internal class MasterDeviceSetter(
    private val responseMasterDevicesListener: MasterDevicesListener,
    private val prefs: NotificationSettings = NotificationSettings(),
    private val networkRepository: AuthApi = AuthApi()
) {

    /**
     * Unassigned until the first call completes without throwing; reading it earlier throws.
     */
    lateinit var setAsMasterResponse: ApiResult<String>

    suspend fun setMasterDevice() {
        try {
            setAsMasterResponse = withContext(Dispatchers.IO) {
                networkRepository.setAsMainResult(buildRequest())
            }
            onMasterResponse(setAsMasterResponse)
        } catch (e: Exception) {
            // Any throw in the try lands here and is reported through onFailure as well, such as a
            // missing base URL or an exception from the listener's onSuccess.
            Logger.e("Acme set master error ${e.localizedMessage}")
            responseMasterDevicesListener.onFailure(e)
        }
    }

    fun buildRequest(): ApiRequest {
        return ApiRequest(
            baseUrl = prefs.getBaseUrl() ?: throw NullPointerException("baseUrl is null"),
            headers = ConfigHeaders().apply {
                put("jwt-Token", prefs.getJwtToken() ?: "")
            },
            preferenceHeader = prefs.getHeaders()
        )
    }

    fun onMasterResponse(devicesResponse: ApiResult<String>) {
        when (devicesResponse) {
            is ApiResult.Success -> {
                logSetSuccess()
                responseMasterDevicesListener.onSuccess()
            }
            is ApiResult.Failure -> {
                logSetFailure(devicesResponse.exception)
                responseMasterDevicesListener.onFailure(devicesResponse.exception)
            }
        }
    }

    private fun logSetSuccess() {
        Logger.i("Master device set success")
    }

    private fun logSetFailure(ex: Exception) {
        Logger.i("Master device set failure, $ex")
    }
}
