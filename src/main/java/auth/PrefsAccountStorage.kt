/*
 * Persists the local account in SharedPreferences, encrypted through the TextCipher, and stores
 * the master hash there as plain text. The account is memoised in memory after a write or after
 * the first decrypting read. Writes go out with apply, but the cache makes a new value visible to
 * this instance at once. Writing null clears both the cache and the stored entry.
 */
package auth

import android.content.SharedPreferences

internal class PrefsAccountStorage(private val prefs: SharedPreferences, private val cipher: TextCipher) :
    AccountStorage {

    private var localAccountCache: String? = null

    override fun setLocalAccount(account: String?) {
        localAccountCache = account
        val encrypted = account?.let { cipher.encrypt(account) }
        prefs.edit().putString(LOCAL_ACCOUNT, encrypted).apply()
    }

    override fun getLocalAccount(): String? {
        // A null cache is not a hit, so each read repeats the prefs lookup until a value has been
        // stored.
        localAccountCache?.let { return localAccountCache }
        val decrypted = prefs.getString(LOCAL_ACCOUNT, null)?.let { cipher.decrypt(it) }
        localAccountCache = decrypted
        return decrypted
    }

    override fun getMasterSha(): String? {
        return prefs.getString(MASTER_SHA, null)
    }

    override fun setMasterSha(masterPasswordHash: String?) {
        prefs.edit().putString(MASTER_SHA, masterPasswordHash).apply()
    }

    private companion object {
        const val LOCAL_ACCOUNT = "local_account"
        const val MASTER_SHA = "master_sha"
    }
}
