package account

import auth.SsoAccount
import auth2.AuthCallback

/**
 * Generic interface for creating an account
 */
interface AccountCreator {
    fun createAccount(account: SsoAccount, listener: AuthCallback)
}
