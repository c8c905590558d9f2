/*
 * Callbacks for authentication UI events. Only onUrlClicked has a default, which does nothing.
 */
package app.account.ui

import auth.SsoAccount
import auth.SsoAuthResult

interface AuthCallback {
    fun onAuthSuccess(authResult: SsoAuthResult)

    fun onAccountsLoaded(accounts: List<SsoAccount>)

    fun onUrlClicked(url: String) {
    }

    fun onAddAccount(msisdn: String? = null)

    fun onCancel()

    fun onError(t: Throwable)
}
