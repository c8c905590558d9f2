/*
 * Sends a logout request carrying the stored JWT and reports the outcome to the listener given at
 * construction. logout builds the request, runs the call on the IO dispatcher and stores the
 * result in logOutResponse. handleLogoutResponse then forwards Success data to onSuccess and a
 * Failure exception to onFailure. Exceptions thrown along the way also reach onFailure.
 */
package app.auth2

import app.api.AuthApi
import util.ApiResult
import config.ConfigHeaders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.response.LogoutData
import app.response.LogoutListener
import request.ApiRequest
import app.settings.NotificationSettings

class LogoutClient(
    private val responseLogoutListener: LogoutListener,
    private val prefs: NotificationSettings = NotificationSettings(),
    private val networkRepository: AuthApi = AuthApi()) {

    /**
     * Set only after the network call returns; reading it before then throws.
     */
    lateinit var logOutResponse : ApiResult<LogoutData>

    suspend fun logout() {
        try {
            logOutResponse = withContext(Dispatchers.IO) {
                networkRepository.logoutResult(buildLogoutRequest())
            }

            handleLogoutResponse(logOutResponse)

        } catch (e: Exception) {
            // print writes to standard output, not to the app logger.
            print(e)
            responseLogoutListener.onFailure(e)
        }
    }

    fun buildLogoutRequest(): ApiRequest {
        return ApiRequest(
            baseUrl = prefs.getBaseUrl() ?: throw NullPointerException("baseUrl is null"),
            headers = ConfigHeaders().apply { set("jwt-Token", prefs.getJwtToken() ?: "") },
            preferenceHeader = prefs.getHeaders()
        )
    }

    fun handleLogoutResponse(logOutResponse : ApiResult<LogoutData>) {
        when (logOutResponse) {
            is ApiResult.Success -> {
                print("Logout OK")
                responseLogoutListener.onSuccess(logOutResponse.data)
            }

            is ApiResult.Failure -> {
                print("Logout Error")
               responseLogoutListener.onFailure(logOutResponse.exception)
            }
        }
    }


}
