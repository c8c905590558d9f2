/*
 * Keeps a list of account tokens as one JSON string array under a single key in a KeyValueStore.
 * Every call reads that whole array, and writes rebuild and replace it, so accounts come back
 * built from their tokens alone.
 */
package account.storage

import app.util.msisdn
import auth.SsoAccount
import com.google.gson.Gson
import sso.storage.KeyValueStore

class AccountStorage(private val storage: KeyValueStore, private val storageKey: String) :
    AccountStore {

    companion object {
        private val gson: Gson = Gson()
    }

    override fun addAccount(account: SsoAccount) {
        val msisdn = account.token.msisdn
        val current = storage.getValue(storageKey)
        val allAccounts =
            if (current.isNullOrBlank()) emptyArray() else gson.fromJson(
                current,
                Array<String>::class.java
            )
        // Drops any stored token equal to the new one or with the same msisdn, then appends the
        // new token last. For example, [A, B] plus B gives [A, B], and adding C with A's msisdn
        // gives [B, C].
        val updatedAccounts = allAccounts.filter {
            it != account.token && it.msisdn != msisdn
        } + account.token
        storage.setValue(storageKey, gson.toJson(updatedAccounts.toTypedArray()))
    }

    override fun removeAccount(account: SsoAccount) {
        removeAccountsWhere { it.token != account.token }
    }

    /**
     * The predicate selects the accounts to keep. Those it rejects are dropped when the array is
     * rewritten.
     */
    fun removeAccountsWhere(predicate: (SsoAccount) -> Boolean) {
        val accountsToKeep = getAll().filter(predicate).map { it.token }
        storage.setValue(storageKey, gson.toJson(accountsToKeep.toTypedArray()))
    }

    override fun getAll(): List<SsoAccount> {
        val current = storage.getValue(storageKey)
        // A missing or blank value means no accounts, so nothing is parsed.
        val allAccounts =
            if (current.isNullOrBlank()) emptyArray() else gson.fromJson(
                current,
                Array<String>::class.java
            )
        return allAccounts.map { SsoAccount(token = it) }
    }
}
