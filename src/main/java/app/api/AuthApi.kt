/*
 * Sends authentication, logout, secure-message, message-status and device requests through a
 * shared OkHttp client and returns either the raw response or a parsed result. Each endpoint
 * method appends its path to the caller's ApiRequest URL, sets the HTTP method, then hands the
 * request to executeRequest. Each matching *Result method calls that endpoint method and turns a
 * 2xx response into ApiResult.Success via ResponseParser. It turns a non-2xx status or any thrown
 * exception into ApiResult.Failure. The caller's ApiRequest object is changed in place, so it
 * should hold only the base URL when passed in.
 */
package app.api

import app.http.HttpClientProvider
import app.auth.AuthResponse
import app.auth.MessageProcessedResponse
import app.auth.SecureMessage
import request.ApiRequest
import net.request.HttpMethod
import util.ApiResult
import app.response.ResponseParser
import app.response.LogoutData
import okhttp3.Request
import okhttp3.Response

class AuthApi {
    /**
     * Builds the OkHttp Request from the parameters and runs it synchronously with execute(), so
     * the calling thread blocks until the server answers. The open Response is returned unclosed,
     * and whoever receives it must consume or close it.
     */
    private fun executeRequest(requestParameters: ApiRequest): Response {
        val request: Request =
            HttpClientProvider.buildRequest(requestParameters)
        val response: Response =
            HttpClientProvider.getHttpClient()
                .newCall(request)
                .execute()
        return response
    }

    fun authenticate(requestParameters: ApiRequest): Response {
        // The path is appended to whatever url already holds, so passing the same ApiRequest twice
        // yields ".../application/auth/application/auth".
        requestParameters.url = requestParameters.url + "/application/auth"
        requestParameters.method = HttpMethod.POST
        return executeRequest(requestParameters)
    }

    fun logout(requestParameters: ApiRequest): Response {
        requestParameters.url = requestParameters.url + "/application/logout"
        requestParameters.method = HttpMethod.GET

        return executeRequest(requestParameters)
    }

    fun logoutResult(requestParameters: ApiRequest): ApiResult<LogoutData> =
        try {
            val response = logout(requestParameters)
            // isSuccessful is true only for HTTP status codes 200 through 299; any other status,
            // including redirects left unfollowed, takes the failure branch.
            if (response.isSuccessful) {
                val model = ResponseParser.parse(response, LogoutData::class.java)
                ApiResult.Success(model)
            } else {
                // The body is never read on this path, so the response is closed here to release
                // its connection; the actual status code is not kept in the Failure.
                response.close()
                ApiResult.Failure(Exception("Cannot open HttpURLConnection"))
            }
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }

    fun fetchSecureMessage(requestParameters: ApiRequest): Response {
        requestParameters.url = requestParameters.url + "/secureMessage"
        requestParameters.method = HttpMethod.GET

        return executeRequest(requestParameters)
    }

    fun fetchSecureMessageResult(requestParameters: ApiRequest): ApiResult<SecureMessage> =
        try {
            val response = fetchSecureMessage(requestParameters)
            if (response.isSuccessful) {
                val model = ResponseParser.parse(response, SecureMessage::class.java)
                ApiResult.Success(model)
            } else {
                response.close()
                ApiResult.Failure(Exception("Cannot open HttpURLConnection"))
            }
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }

    fun authenticateResult(requestParameters: ApiRequest): ApiResult<AuthResponse> =
        try {
            val response = authenticate(requestParameters)
            if (response.isSuccessful) {
                val model = ResponseParser.parse(response, AuthResponse::class.java)
                ApiResult.Success(model)
            } else {
                response.close()
                ApiResult.Failure(Exception("Cannot open HttpURLConnection"))
            }
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }

    fun markDelivered(
        requestParameters: ApiRequest,
        messageId: String,
    ): Response {
        // The placeholder is replaced with messageId unchanged, with no URL encoding; for
        // messageId "42" the path becomes "/message/42/delivered", and an empty id gives
        // "/message//delivered".
        val substitutedPath = "/message/?????/delivered".replace("?????", messageId)
        requestParameters.url = requestParameters.url + substitutedPath
        requestParameters.method = HttpMethod.POST

        return executeRequest(requestParameters)
    }

    fun markDeliveredResult(
        requestParameters: ApiRequest,
        messageId: String,
    ): ApiResult<MessageProcessedResponse> =
        try {
            val response = markDelivered(requestParameters, messageId)
            if (response.isSuccessful) {
                val model =
                    ResponseParser.parse(response, MessageProcessedResponse::class.java)
                ApiResult.Success(model)
            } else {
                response.close()
                ApiResult.Failure(Exception("Cannot open HttpURLConnection"))
            }
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }

    fun markRead(
        requestParameters: ApiRequest,
        messageId: String,
    ): Response {
        // Same substitution as markDelivered, ending in "/read"; for messageId "42" the appended
        // path is "/message/42/read".
        val substitutedPath = "/message/?????/read".replace("?????", messageId)
        requestParameters.url = requestParameters.url + substitutedPath
        requestParameters.method = HttpMethod.POST

        return executeRequest(requestParameters)
    }

    fun markReadResult(
        requestParameters: ApiRequest,
        messageId: String,
    ): ApiResult<MessageProcessedResponse> =
        try {
            val response = markRead(requestParameters, messageId)
            if (response.isSuccessful) {
                val model =
                    ResponseParser.parse(response, MessageProcessedResponse::class.java)
                ApiResult.Success(model)
            } else {
                response.close()
                ApiResult.Failure(Exception("Cannot open HttpURLConnection"))
            }
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }

    fun setAsMainResult(requestParameters: ApiRequest): ApiResult<String> =
        try {
            val response = setAsMain(requestParameters)
            if (response.isSuccessful) {
                // The success body is parsed as a plain String rather than a model class, so
                // ApiResult.Success carries whatever ResponseParser produces for String.
                val model = ResponseParser.parse(response, String::class.java)
                ApiResult.Success(model)
            } else {
                response.close()
                ApiResult.Failure(Exception("Cannot open HttpURLConnection"))
            }
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }

    fun setAsMain(requestParameters: ApiRequest): Response {
        // Like the other endpoint methods, this changes the caller's ApiRequest, setting url to
        // the base plus "/device/set-as-main" and method to POST.
        requestParameters.url = requestParameters.url + "/device/set-as-main"
        requestParameters.method = HttpMethod.POST

        return executeRequest(requestParameters)
    }

    companion object
}
