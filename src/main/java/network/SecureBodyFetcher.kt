/*
 * Fetches a secure message by id. It builds a request from the stored server URL with the id as a
 * header, then runs it on the IO dispatcher.
 */
package network

import config.ConfigHeaders
import app.api.AuthApi
import app.auth.SecureMessage
import app.settings.NotificationSettings
import request.ApiRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ApiResult
import common.Logger2

class SecureBodyFetcher(
    private val prefs: NotificationSettings = NotificationSettings(),
    private val networkRepository: AuthApi = AuthApi(),
) {
    companion object{
        private const val MESSAGE_KEY = "messageId"
    }

    suspend fun fetchSecureBody(messageId: Int): SecureMessage? {
        // Any non-success result and any exception both yield null, so callers cannot tell a
        // failed call from an error; exceptions are logged first.
        return try {
            withContext(Dispatchers.IO) {
                networkRepository.fetchSecureMessageResult(buildRequest(messageId))
            }.let{
                when(it)    {
                    is ApiResult.Success -> it.data
                    else -> null
                }
            }
        } catch (e: Exception) {
            Logger2.error("OmniPlatform secure body error ${e.localizedMessage}")
            null
        }
    }

    fun buildRequest(messageId: Int): ApiRequest {
        return ApiRequest(
            baseUrl = prefs.getServerUrl(),
            headers = ConfigHeaders().also { headers ->
                headers.put(MESSAGE_KEY, messageId)
            }
        )
    }
}
