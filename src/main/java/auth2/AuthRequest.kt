/*
 * Builds the authorization-code login URL for an SSO request from the constructor values plus
 * global settings in AccountSsoLocator. A URL stored through setUrl overrides everything and is
 * returned as is. Otherwise the scheme, host and path segments come from the locator or
 * DeviceInfoConverter defaults, and optional fields become query parameters only when non-null.
 * setDeviceId must run before buildUrl for device_id to appear.
 */
package auth2

import android.net.Uri
import account.AccountSsoLocator
import app.util.CipherUtil
import java.util.Date

data class AuthRequest(
    val clientId: String,
    val token: String? = null,
    val redirectUri: String,
    val scopes: List<String>,
    val theme: String?,
    val state: String?,
    val msisdn: String? = null,
    val mode: String? = null,
    val emailLogin: Boolean = AccountSsoLocator.accountConfig?.isEmailAllowed == true,
    val language: String? = null,
    val service: String? = null,
    val tid: String? = null,
) {

    /**
     * Epoch milliseconds, fixed once when the object is constructed.
     */
    val timestamp: Long = Date().time
    internal var deviceId: String? = null
    private var url: String? = null
    val params: Map<String, String>
        get() = CipherUtil.buildParams(clientId)

    fun setDeviceId(id: String) {
        this.deviceId = id
    }

    fun setUrl(url: String) {
        this.url = url
    }

    fun buildUrl(): String {
        // A preset URL skips all building, so later field changes have no effect.
        url?.let { return it }

        // Default scopes come first, then this request's scopes, joined by spaces; scopes
        // ["a","b"] add "a b" after the defaults.
        val scopeParam = (DeviceInfoConverter.defaultScopes() + scopes.toSet()).joinToString(" ")

        val builder = Uri.Builder()
        builder.scheme(AccountSsoLocator.loginScheme)
        builder.encodedAuthority(AccountSsoLocator.loginHost)

        // Locator-configured segments replace the defaults rather than extend them.
        val paths = AccountSsoLocator.scopes ?: DeviceInfoConverter.defaultPathSegments()
        for (path in paths) {
            builder.appendPath(path)
        }

        with(builder) {
            appendQueryParameter("scope", scopeParam)
            appendQueryParameter("redirect_uri", redirectUri)
            state?.let { appendQueryParameter("state", it) }
            appendQueryParameter("client_id", clientId)
            theme?.let { appendQueryParameter("theme", it) }
            appendQueryParameter("response_type", "code")
            if (emailLogin) appendQueryParameter("emailLogin", "true")
            language?.let { appendQueryParameter("lng", it) }
            token?.let { appendQueryParameter("idt_token_hint", it) }
            deviceId?.let { appendQueryParameter("device_id", it) }
            mode?.let { appendQueryParameter("mode", it) }
            service?.let { appendQueryParameter("service", it) }
            tid?.let { appendQueryParameter("tid", it) }
        }

        // msisdn is sent as login_hint only without a token; with a token it is dropped.
        if (token == null) {
            msisdn?.let { builder.appendQueryParameter("login_hint", it) }
        }

        return builder.build().toString()
    }
}
