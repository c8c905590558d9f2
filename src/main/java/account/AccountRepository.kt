/*
 * Contract for listing, removing and switching SSO accounts, reading the active account and device
 * ID, and logging out.
 */
package account

import auth.SsoAccount

interface AccountRepository {

    fun getAccounts(): List<SsoAccount>

    fun getDeviceId(): String

    fun removeAccount(account: SsoAccount)

    fun getStoredAccount(): SsoAccount?

    fun switchAccount(newAccount: SsoAccount, callback: CompletionListener)

    fun logout()
}
