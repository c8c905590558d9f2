package auth2

import android.net.Uri
import app.util.CipherUtil
import auth.AuthResult
import auth.CodeNotReceivedException
import auth.HttpErrorException
import auth.IdtTokenNotReceivedException
import auth.InvalidStateException
import auth.ShowConsentRequest
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.SSLSocketFactory

/** Runs an authorization request and reads the code and the new token from its redirect. */
interface UrlSource {
    fun fetch(url: String, params: Map<String, String>): AuthResult.AuthSuccess
}

interface CacheLayer : UrlSource

/** The login server's authorize endpoint: answers a redirect to `redirect_uri?code=&state=&idt_token=`. */
open class AuthUrlSource(private val socketFactory: SSLSocketFactory?) : UrlSource {

    override fun fetch(url: String, params: Map<String, String>): AuthResult.AuthSuccess {
        val connection = CipherUtil.openConnection(URL(url), socketFactory)
        try {
            connection.instanceFollowRedirects = false
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            params.forEach { (k, v) -> connection.setRequestProperty(k, v) }
            val code = connection.responseCode
            val headers = connection.headerFields.filterKeys { it != null }.toString()
            if (code >= 400) {
                throw HttpErrorException("Bad response code ($code, ${connection.responseMessage})", url, headers)
            }
            val location = connection.getHeaderField("Location") ?: throw ShowConsentRequest(url, headers)
            val redirect = Uri.parse(location)
            val state = Uri.parse(url).getQueryParameter("state")
            if (state != null && state != redirect.getQueryParameter("state")) {
                throw InvalidStateException(null, redirect.getQueryParameter("state"))
            }
            val authCode = redirect.getQueryParameter("code") ?: throw CodeNotReceivedException
            val token = redirect.getQueryParameter("idt_token") ?: throw IdtTokenNotReceivedException
            return AuthResult.AuthSuccess(token, authCode, location)
        } finally {
            connection.disconnect()
        }
    }
}

class CacheLayerImpl(socketFactory: SSLSocketFactory?) : AuthUrlSource(socketFactory), CacheLayer
