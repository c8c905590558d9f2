/*
 * Screen callbacks the login flow calls for errors, account choice, URLs, success, loading and the
 * account list; addAccount's phone number defaults to null.
 */
package app.seamless.login

import auth.SsoAccount
import auth.SsoAuthResult

interface LoginView {
    fun showError(e: Exception)
    fun onAccountSelected(account: SsoAccount)
    fun openUrl(url: String)
    fun onLoginSuccess(result: SsoAuthResult)
    fun hideLoading()
    fun addAccount(msisdn: String? = null)
    fun updateAccounts(item: List<AccountItem>)
    fun showAccountItems(items: List<AccountItem>)
}
