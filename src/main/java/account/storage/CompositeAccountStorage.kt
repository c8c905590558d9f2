/*
 * Spreads accounts over three AccountStorage instances that share one KeyValueStore under separate
 * keys. Each add or remove goes to one store chosen by the account's flags, and reads merge all
 * three.
 */
package account.storage

import auth.SsoAccount
import sso.storage.KeyValueStore

class CompositeAccountStorage(
    private val accountStore: AccountStorage,
    private val fixedAccountsStore: AccountStorage,
    private val emailAccountsStore: AccountStorage
) : AccountStore {

    object Factory {
        fun create(storage: KeyValueStore): CompositeAccountStorage {
            return CompositeAccountStorage(
                AccountStorage(storage, "accounts"),
                AccountStorage(storage, "accounts_fixed"),
                AccountStorage(storage, "accounts_email")
            )
        }
    }

    override fun addAccount(account: SsoAccount) {
        // Fixed takes priority over email, so an account with both flags goes only to the fixed
        // store. Removal uses the same order, so it reaches the store the account was added to as
        // long as its flags are unchanged.
        val targetStore = when {
            account.isFixAccount -> fixedAccountsStore
            account.isEmailAccount -> emailAccountsStore
            else -> accountStore
        }
        targetStore.addAccount(account)
    }

    override fun removeAccount(account: SsoAccount) {
        val targetStore = when {
            account.isFixAccount -> fixedAccountsStore
            account.isEmailAccount -> emailAccountsStore
            else -> accountStore
        }
        targetStore.removeAccount(account)
    }

    override fun getAll(): List<SsoAccount> {
        // Results come plain first, then fixed, then email, with no duplicate check across stores.
        return accountStore.getAll() + fixedAccountsStore.getAll() + emailAccountsStore.getAll()
    }
}
