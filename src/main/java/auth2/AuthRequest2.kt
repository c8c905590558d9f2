package auth2

import android.net.Uri
import auth.AuthResult
import auth.CodeNotReceivedException
import auth.IdtTokenNotReceivedException
import auth.InvalidStateException

/** Reads the web form's redirect to the app: the code and the new token, or why they are missing. */
internal class AuthRequest2(private val request: AuthRequest) {

    fun validate(url: String): AuthResult? {
        if (!url.startsWith(request.redirectUri)) return null
        val uri = Uri.parse(url)
        val state = uri.getQueryParameter("state")
        return when {
            request.state != null && request.state != state -> AuthResult.AuthFailure(InvalidStateException(request.msisdn, state))
            uri.getQueryParameter("code") == null -> AuthResult.AuthFailure(CodeNotReceivedException)
            uri.getQueryParameter("idt_token") == null -> AuthResult.AuthFailure(IdtTokenNotReceivedException)
            else -> AuthResult.AuthSuccess(uri.getQueryParameter("idt_token")!!, uri.getQueryParameter("code")!!, url)
        }
    }
}

/** Hosts, besides the login and redirect hosts, that the web form opens itself. */
internal object AccountTypeProvider {
    fun accountTypes(): List<String> = emptyList()
}

/** A page plug-in of the web form. */
interface WebViewPlugin
