/*
 * Drives an account-picker login screen. It keeps a list of AccountItem wrappers built from the
 * repository's accounts and pushes that list to the optional LoginView after each change. Logging
 * in marks the chosen item selected and builds an auth request from ssoSettings and the account
 * token. It then stamps the repository's device id on the request and runs it through one reused
 * UrlFetcher, cancelling any pending work first.
 */
package app.seamless.login

import account.AccountRepository
import account.AccountSsoLocator
import app.account.UrlFetcher
import app.util.CipherUtil
import auth.AuthRequest
import auth.AuthResult
import auth.SsoAccount
import auth.token.TokenUrlSource

internal class SeamlessLoginManager(internal var callback: LoginView?,
                           internal val ssoSettings: AuthRequest,
                           private val tokenUrlSource: TokenUrlSource
) {

    private val accountItems = mutableListOf<AccountItem>()
    /**
     * Created lazily by loginWithAccount and reused after that; cancelRequest does nothing while
     * it is still null.
     */
    internal var currentRequest: UrlFetcher? = null

    fun cancelRequest() {
        currentRequest?.cancelAll()
    }

    internal fun saveAccount(account: SsoAccount) {
        getTokenRepository().removeAccount(account)
        callback?.showAccountItems(accountItems)
    }

    fun selectAccount(index: Int) {
        // An out-of-range index returns without notifying the view.
        val account = accountItems.getOrNull(index)?.account ?: return
        callback?.onAccountSelected(account = account)
    }

    fun removeAccount(account: SsoAccount) {
        getTokenRepository().removeAccount(account)
        callback?.showAccountItems(accountItems)
        val accounts = getTokenRepository().getAccounts()
        // When the last account is removed, the view is asked to add one rather than being given
        // an empty list.
        if (accounts.isEmpty()) {
            callback?.addAccount()
        } else {
            updateAccounts(accounts)
        }
    }
    fun updateAccounts(accounts: List<SsoAccount>) {
        accountItems.clear()
        accountItems.addAll(accounts.map {
                // Only the item equal to the repository's stored account is flagged removable.
                account -> AccountItem(account = account,
            removable =  getTokenRepository().getStoredAccount() == account)
        })
        callback?.updateAccounts(accountItems)
    }

    fun loginWithAccount(account: SsoAccount) {
        (currentRequest ?: UrlFetcher(tokenUrlSource, null).also {
            currentRequest = it
        }).cancelAll()
        updateItemStates(account, selected = true)
        val token = account.token
        val authRequest = CipherUtil.createAuthRequest(ssoSettings, token)
        authRequest.deviceId = getTokenRepository().getDeviceId()
        val callback = SeamlessLoginCallback(this, account)
        (currentRequest ?: UrlFetcher(tokenUrlSource, null).also {
            currentRequest = it
        }).execute(authRequest, callback)
    }

    fun updateItemStates(
        account: SsoAccount,
        selected: Boolean = false,
        expanded: Boolean = false
    ) {
        accountItems.forEach {
            // Selection and expansion go only to the matching item, and every item is unchecked.
            // For example, with selected = true and expanded = false, the match becomes selected
            // and collapsed.
            it.selected = it.account == account && selected
            it.checked = false
            it.expanded = it.account == account && expanded
        }
        callback?.updateAccounts(accountItems)
    }

    fun reloadAccounts() {
        val list = getTokenRepository().getAccounts()
        updateAccounts(list)
    }

    internal fun getTokenRepository(): AccountRepository {
        // The repository is looked up on every call, so each method that uses it throws until the
        // locator is set.
        return AccountSsoLocator.callback
            ?: throw Exception("IdentityTokenRepository not initialized")
    }

    internal fun registerAccount(result: AuthResult.AuthSuccess, repository: AccountRepository) {
        // The result token is the only value used to build the new account, and switchAccount gets
        // a listener holding the token, the account, this manager and the result.
        val phone = result.token
        val account = SsoAccount(phone)
        repository.switchAccount(account,
            SeamlessLoginListener(phone, account, this, result))
    }
}
