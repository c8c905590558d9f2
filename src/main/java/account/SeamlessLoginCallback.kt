/*
 * Finishes a seamless login once SeamlessLoginManager has passed it to
 * AccountRepository.switchAccount. On failure it logs an entry and forwards the exception to the
 * AuthCallback. On success it saves logTag, which the manager fills with the new token, in
 * AccountSsoLocator.userRepository, and publishes a success event. It then hands the listener an
 * SsoAuthResult built from the login result's code and redirect URL.
 */
package account

import auth.AuthResult
import auth.HttpRequestException
import auth.SsoAccount
import auth.SsoAuthResult
import auth2.AuthCallback
import analytics.LogEntry
import analytics.SeamlessSuccessEvent
import app.logging.LogCategory

internal class SeamlessLoginCallback(
    private val logTag: String,
    private val account: SsoAccount,
    private val seamlessLogin: SeamlessLoginManager,
    private val loginResult: AuthResult.AuthSuccess,
    private val listener: AuthCallback
) : CompletionListener {

    /**
     * Example log text: "seamless login error: <msisdn> , <message>". A null message leaves only
     * the trailing space. Referer and headers are logged only for HttpRequestException.
     */
    override fun onError(msg: Exception) {
        AccountSsoLocator.fallbackClient
        AccountSsoLocator.eventBus.onEvent(
            LogEntry("seamless login error: ${account.msisdn} ${msg.message?.let { ", $it" } ?: ""}",
                (msg as? HttpRequestException)?.referer, (msg as? HttpRequestException)?.headers, seamlessLogin.ssoSettings.state,
                LogCategory.SEAMLESS)
        )

        listener.onError(msg)
    }

    override fun onComplete() {
        // The value is stored before the success event is published and before the listener gets
        // its result.
        AccountSsoLocator.userRepository.value = logTag
        AccountSsoLocator.eventBus.onEvent(SeamlessSuccessEvent("seamless login success: ${account.msisdn}", seamlessLogin.ssoSettings.state, LogCategory.SEAMLESS))
        val result = SsoAuthResult(loginResult.code, loginResult.redirectUrl, account)
        listener.onSuccess(result)
    }
}
