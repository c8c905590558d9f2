/*
 * Authenticates this device against a backend and keeps the returned JWT. authenticate builds the
 * request body from the settings, the OS release, the device name and a derived device id, then
 * runs the network call on the IO dispatcher. It stores the result in authResponse and passes it
 * to dispatchAuthResponse, which routes success to onAuthSuccess and failure to onAuthError. Any
 * exception thrown while building or sending the request also goes to onAuthError. The
 * NotificationSettings instance is shared state: it supplies the base URL and headers and receives
 * the device id and the token.
 */
package app.auth2

import android.os.Build
import android.provider.Settings
import app.api.AuthApi
import appcontext.ContextProvider
import app.auth.AuthResponse
import app.callback.ResultCallback
import util.ApiResult
import common.Logger2
import app.response.ResponseParser
import okhttp3.RequestBody
import request.ApiRequest
import request.RequestInfo
import app.settings.NotificationSettings
import java.math.BigInteger
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthClient(
    private val prefs: NotificationSettings = NotificationSettings(),
    private val parser: ResponseParser = ResponseParser,
    private val networkRepository: AuthApi = AuthApi()
) {
    companion object {
    }

    /**
     * Assigned only when the network call in authenticate returns, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var authResponse: ApiResult<AuthResponse>
    fun buildRequestBody(): RequestBody {
        // Arguments are positional, so their order must match the RequestInfo constructor;
        // "android" and "1.0" are fixed values.
        val request = RequestInfo(
            prefs.getAppPackageName(),
            prefs.getRandomValue(),
            prefs.getClientId(),
            "android",
            android.os.Build.VERSION.RELEASE,
            "1.0",
            deviceName(),
            getDeviceId()
        )
        return parser.toRequestBody(request)
    }

    fun buildRequest(): ApiRequest {
        val requestBody = buildRequestBody()
        // A missing base URL throws here; when called from authenticate, the catch block reports
        // it through onAuthError.
        return ApiRequest(
            baseUrl = prefs.getBaseUrl() ?: throw NullPointerException("baseUrl is null"),
            body = requestBody,
            preferenceHeader = prefs.getHeaders()
        )
    }

    // Derives and stores an id from hardware properties and ANDROID_ID when none is stored yet
    fun getDeviceId(): String {
        val deviceId = prefs.getDeviceId()
        // An empty stored id is treated like a missing one, so a new id is derived.
        if (deviceId.isNullOrEmpty()) {
            val context = ContextProvider.context
            val androidId: String? = Settings.Secure.getString(
                context?.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // If androidId is null, string concatenation appends the text "null".
            val rawId = Build.BOARD +
                    Build.BOOTLOADER +
                    Build.DEVICE +
                    Build.HARDWARE +
                    Build.MANUFACTURER +
                    Build.MODEL +
                    Build.PRODUCT +
                    Build.getRadioVersion() +
                    androidId

            // The hash gives a fixed-length 32-character id, and storing it lets later calls reuse
            // it without recomputing.
            prefs.setDeviceId(md5Hex(rawId))
        }
        return prefs.getDeviceId() ?: ""
    }

    fun md5Hex(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(input.toByteArray())

        // BigInteger(1, …) reads the digest as positive, and toString(16) drops leading zeros. A
        // digest starting with byte 0x0a yields 31 hex characters, so padStart restores the
        // leading '0'.
        val hex = BigInteger(1, digest).toString(16)
        return hex.padStart(32, '0')
    }

    suspend fun authenticate(responseListener: ResultCallback) {
        try {
            // Only the network call runs on the IO dispatcher; the dispatch to the callback
            // resumes in the caller's context.
            authResponse = withContext(Dispatchers.IO) {
                networkRepository.authenticateResult(buildRequest())
            }

            dispatchAuthResponse(authResponse, responseListener)

        } catch (e: Exception) {
            onAuthError(e, responseListener)
        }
    }

    fun dispatchAuthResponse(
        authResponse: ApiResult<AuthResponse>,
        responseListener: ResultCallback
    ) {
        when (authResponse) {
            is ApiResult.Success -> onAuthSuccess(authResponse.data, responseListener)
            is ApiResult.Failure -> onAuthError(authResponse.exception, responseListener)
        }
    }

    fun onAuthSuccess(authResponse: AuthResponse, responseListener: ResultCallback) {
        // The token is saved before the callback fires, so the listener can rely on it being
        // stored; LogoutClient later sends it as the jwt-Token header.
        prefs.setJwtToken(authResponse.jwtToken)
        responseListener.onSuccess()
    }

    fun onAuthError(ex: Exception?, responseListener: ResultCallback) {
        // A null exception is replaced so that onFailure always receives a non-null Exception.
        responseListener.onFailure(ex ?: Exception("auth failed"))
        Logger2.error("OmniPlatform auth error " + ex?.localizedMessage)
    }

    private fun deviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return "$manufacturer $model"
    }

}
