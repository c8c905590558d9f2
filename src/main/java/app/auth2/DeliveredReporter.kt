/*
 * Reports a message as delivered: reportDelivered builds an ApiRequest from the stored settings,
 * calls markDeliveredResult on the IO dispatcher, keeps the result in deliveredResponse and then
 * logs success or failure through onDeliveredResponse. Errors, including a missing base URL, are
 * only logged and never reach the caller.
 */
package app.auth2

import app.api.AuthApi
import app.auth.MessageProcessedResponse
import config.ConfigHeaders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.ApiRequest
import app.settings.NotificationSettings
import util.ApiResult
import util.Logger

internal class DeliveredReporter(
    private val prefs: NotificationSettings = NotificationSettings(),
    private val networkRepository: AuthApi = AuthApi()
) {

    /**
     * Holds the last result. Reading it before any reportDelivered call has assigned it throws,
     * and a thrown exception leaves it unchanged.
     */
    lateinit var deliveredResponse: ApiResult<MessageProcessedResponse>

    fun buildRequest(): ApiRequest {
        // Throws NullPointerException when no base URL is stored; reportDelivered calls this
        // inside its try, so that case is logged.
        return ApiRequest(
            baseUrl = prefs.getBaseUrl() ?: throw NullPointerException("baseUrl is null"),
            headers = ConfigHeaders().apply {
                put("jwt-Token", prefs.getJwtToken() ?: "")
            },
            preferenceHeader = prefs.getHeaders()
        )
    }

    fun onDeliveredResponse(deliveredResponse: ApiResult<MessageProcessedResponse>) {
        when (deliveredResponse) {
            is ApiResult.Success -> {
                logDeliveredSuccess()
            }
            is ApiResult.Failure -> logDeliveredFailure(deliveredResponse.exception)
        }
    }

    suspend fun reportDelivered(messageId: String) {
        try {
            deliveredResponse = withContext(Dispatchers.IO) {
                networkRepository.markDeliveredResult(
                    buildRequest(),
                    messageId
                )
            }
            onDeliveredResponse(deliveredResponse)
        } catch (e: Exception) {
            logDeliveredFailure(e)
        }
    }

    private fun logDeliveredSuccess() {
        Logger.i("delivered on success")
    }

    private fun logDeliveredFailure(ex: Exception) {
        Logger.i("delivered not success, $ex")
    }
}
