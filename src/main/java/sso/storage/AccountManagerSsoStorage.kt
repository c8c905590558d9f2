/*
 * Keeps SSO key-value pairs as user data on one fixed Android account through AccountManager. A
 * null or blank stored value reads as absent. A SecurityException on a read or write is logged
 * through the network client with the ACCOUNT_MANAGER category and then swallowed, so a failed
 * read returns null and a failed write is silently lost.
 */
package sso.storage

import android.accounts.Account
import android.accounts.AccountManager
import account.AccountSsoLocator
import app.logging.LogCategory

internal class AccountManagerSsoStorage(
    private val accountManager: AccountManager
) : KeyValueStore {

    companion object {
        /**
         * Every key is read from and written to this single account.
         */
        val account = Account(
            "MTC",
            "ru.telvolin.app"
        )
    }
    override fun getValue(key: String): String? {
        return try {
            val value = accountManager.getUserData(account, key)
            value.takeUnless { it.isNullOrBlank() }
        } catch (e: SecurityException) {
            AccountSsoLocator.networkClient.logError(
                "SSOAccountManagerLocal",
                "Error on getUserData($key)",
                e,
                category = LogCategory.ACCOUNT_MANAGER
            )
            null
        }
    }

    override fun setValue(key: String, value: String?) {
        try {
            // A null value is handed to setUserData unchanged.
            accountManager.setUserData(
                account,
                key,
                value
            )
        } catch (e: SecurityException) {
            AccountSsoLocator.networkClient.logError(
                "SSOAccountManagerLocal",
                "Error on setUserData($key)",
                e,
                category = LogCategory.ACCOUNT_MANAGER
            )
        }
    }

}
