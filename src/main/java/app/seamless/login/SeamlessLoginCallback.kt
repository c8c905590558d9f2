/*
 * Handles the outcome of a seamless login attempt for one account and routes it back through the
 * manager. Each error is first reported on the event bus, then mapped to a view action by
 * exception type, while success hides loading and hands the result to the manager for
 * registration.
 */
package app.seamless.login

import account.AccountSsoLocator
import analytics.SeamlessAuthRejectedEvent as SeamlessErrorEvent
import auth.AuthResult
import auth.HttpErrorException
import auth.HttpRequestException
import auth.ShowConsentRequest
import auth.SsoAccount
import auth2.AuthResultListener

internal class SeamlessLoginCallback(
    private val manager: SeamlessLoginManager,
    val account: SsoAccount) : AuthResultListener {
    override fun onStart() {
    }

    override fun onError(e: Exception) {
        AccountSsoLocator.fallbackClient
        // Referer and headers are filled only when the exception is an HttpRequestException;
        // otherwise both are passed as null.
        AccountSsoLocator.eventBus.onEvent(
            SeamlessErrorEvent(
                "seamless login error: ${e.message}",
                (e as? HttpRequestException)?.referer,
                manager.ssoSettings.state,
                (e as? HttpRequestException)?.headers
            )
        )
        // Branches are tested in order, so an exception matching more than one type takes the
        // first match.
        when (e) {
            is HttpErrorException -> {
                manager.saveAccount(account)
                // After saving the account, the view opens the add-account flow prefilled with
                // this account's msisdn.
                manager.callback?.addAccount(account.msisdn)
            }

            is ShowConsentRequest -> {
                // When a referer URL is present the view opens it and the return skips the error
                // display; only a missing referer falls through to the error.
                e.referer?.let { url ->
                    manager.callback?.openUrl(url)
                    return
                }
                manager.callback?.showError(e)
                manager.updateItemStates(account, expanded = true)
            }

            else -> {
                manager.callback?.showError(e)
                manager.updateItemStates(account, expanded = true)
            }
        }
    }

    override fun onSuccess(result: AuthResult.AuthSuccess) {
        manager.callback?.hideLoading()
        // Loading is hidden before registration starts, so the registration listener's callbacks
        // arrive after it.
        manager.registerAccount(result, manager.getTokenRepository())
    }
}
