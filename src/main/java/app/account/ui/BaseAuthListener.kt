/*
 * Base for auth listeners in which onAccountsLoaded does nothing, so subclasses may skip it.
 */
package app.account.ui

import account.AccountRepository
import auth.SsoAccount

abstract class BaseAuthListener(private val tokenRepository: AccountRepository) : AuthCallback {

    override fun onAccountsLoaded(accounts: List<SsoAccount>) {
        // no-op by default
    }
}
