/*
 * Reports a message as read: reportRead builds an ApiRequest from the stored settings, calls
 * markReadResult on the IO dispatcher, stores the result in readResponse and logs it through
 * onReadResponse. No result or error is returned or rethrown; every outcome ends in an info log.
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

internal class ReadReporter(
    private val prefs: NotificationSettings = NotificationSettings(),
    private val networkRepository: AuthApi = AuthApi()
) {

    lateinit var readResponse: ApiResult<MessageProcessedResponse>

    fun buildRequest(): ApiRequest {
        return ApiRequest(
            baseUrl = prefs.getBaseUrl() ?: throw NullPointerException("baseUrl is null"),
            headers = ConfigHeaders().apply {
                // A missing JWT still sends the jwt-Token header, with an empty value.
                put("jwt-Token", prefs.getJwtToken() ?: "")
            },
            preferenceHeader = prefs.getHeaders()
        )
    }

    fun onReadResponse(readResponse: ApiResult<MessageProcessedResponse>) {
        when (readResponse) {
            is ApiResult.Success -> {
                logReadSuccess()
            }
            is ApiResult.Failure -> logReadFailure(readResponse.exception)
        }
    }

    suspend fun reportRead(messageId: String) {
        try {
            readResponse = withContext(Dispatchers.IO) {
                networkRepository.markReadResult(
                    buildRequest(),
                    messageId
                )
            }
            onReadResponse(readResponse)
        } catch (e: Exception) {
            // Catches failures of buildRequest and of the network call alike, so readResponse
            // keeps its previous value or stays unassigned.
            logReadFailure(e)
        }
    }

    private fun logReadSuccess() {
        Logger.i("read on success")
    }

    private fun logReadFailure(ex: Exception) {
        Logger.i("read not success, $ex")
    }
}
