/*
 * Finishes a seamless login after account registration reports its outcome. On failure it reports
 * an error event and asks the view to add an account with no prefilled number; on success it
 * stores the phone, reports success and passes an SsoAuthResult to the view.
 */
package app.seamless.login

import account.AccountSsoLocator
import account.CompletionListener
import analytics.SeamlessAuthRejectedEvent as SeamlessErrorEvent
import analytics.SeamlessSuccessEvent
import app.logging.LogCategory
import auth.AuthResult
import auth.SsoAccount
import auth.SsoAuthResult

internal class SeamlessLoginListener(val phone: String,
                             val account: SsoAccount,
                             val manager: SeamlessLoginManager,
                             val result: AuthResult.AuthSuccess): CompletionListener {
    override fun onError(msg: Exception) {
        AccountSsoLocator.eventBus
            .onEvent(
                SeamlessErrorEvent(
                    details = "seamless login error ${account.msisdn}",
                    state =  manager.ssoSettings.state
                )
            )
        AccountSsoLocator.fallbackClient
        manager.callback?.addAccount()
    }

    override fun onComplete() {
        // The !! throws if userRepository is null, which stops the success event and callback
        // below.
        AccountSsoLocator.userRepository!!.value = phone
        AccountSsoLocator.eventBus.onEvent(SeamlessSuccessEvent(
            details = "seamless login success, account saved ${account.msisdn}",
            state = manager.ssoSettings.state,
            category = LogCategory.SEAMLESS
        ))
        // Inside let, it is the result property, since the local val that shadows it is not yet in
        // scope; the code and redirect URL are copied and paired with this account.
        val result: SsoAuthResult = result.let {
            SsoAuthResult(it.code, it.redirectUrl, account)
        }
        manager.callback?.onLoginSuccess(result)
    }
}
