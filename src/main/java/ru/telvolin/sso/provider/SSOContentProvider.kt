/*
 * Serves key/value user data of one account through a content provider, admitting only callers
 * whose identifier is on a signature whitelist. onCreate must run first: it sets up the whitelist
 * checker, account manager, account, authority and URI matcher that getType, insert and query use.
 * Reads go through query, which wraps a single value in a one-column cursor. Writes go through
 * insert, which stores the "value" entry under the URI's last path segment. Delete and update
 * throw.
 */
package ru.telvolin.sso.provider

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.AbstractCursor
import android.database.Cursor
import android.net.Uri
import account.AccountSsoLocator
import auth.SignWhitelist
import auth.SignWhitelistChecker
import kotlin.properties.Delegates
import provider.ProviderUris
import security.AccountToken
import storage.SignStore
import storage.SsoDatabaseHelper

/**
 * Exposes account user data to callers whose signature is on the sign whitelist.
 */
class SSOContentProvider : ContentProvider() {

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw NotImplementedError("not implemented")
    }


    override fun getType(uri: Uri): String? {
        return when (uriMatcher.match(uri)) {
            10 -> {
                "vnd.android.cursor.dir/ru.telvolin.sso.contentprovider.account"
            }
            20 -> {
                "vnd.android.cursor.item/ru.telvolin.sso.contentprovider.account"
            }
            else -> {
                // The ping code 30 and unmatched URIs both land here and get no MIME type.
                null
            }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        AccountSsoLocator.fallbackClient
        // A denied caller gets null rather than an exception.
        if (!isCallerAllowed()) return null
        // Only item URIs (code 20) are writable. For example, accounts/token with value "abc"
        // stores "abc" under key "token" and returns contentUri/token.
        if (values != null && uriMatcher.match(uri) == 20) {
            val key = uri.lastPathSegment ?: return null
            val value = values.getAsString("value")
            am.setUserData(account, key, value)
            return Uri.parse("$contentUri/$key")
        }
        return null
    }

    override fun onCreate(): Boolean {
        AccountSsoLocator.appContext = context
        context ?: return false
        signWhiteList = SignWhitelistChecker(requireNotNull(context), SignStore(SsoDatabaseHelper(context!!)))

        am = AccountManager.get(context)
        // The account is read from the locator once here and kept for every later read and write.
        account = AccountSsoLocator.account

        authority = ProviderUris.getAuthority(context!!.packageName)
        contentUri = ProviderUris.getContentUri(context!!.packageName)
        uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        uriMatcher.addURI(authority, "accounts", 10)
        // Registered before the wildcard pattern so accounts/ping resolves to 30 instead of being
        // treated as the key "ping".
        uriMatcher.addURI(authority, "accounts/ping", 30)
        uriMatcher.addURI(authority, "accounts/*", 20)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        AccountSsoLocator.fallbackClient
        if (!isCallerAllowed()) return null
        when (uriMatcher.match(uri)) {
            30 -> {
                // Answers with one row holding an empty string if the device has any account,
                // otherwise null.
                return if (hasAccounts.value) ListCursor(listOf("")) else null
            }
            20 -> {
                val key = uri.lastPathSegment ?: return null
                return try {
                    // A missing key makes getUserData return null, so no cursor is built. Thrown
                    // errors also map to null, so callers cannot tell the two cases apart.
                    am.getUserData(account, key)?.let { ListCursor(listOf(it)) }
                } catch (e: Throwable) {
                    null
                }
            }
        }
        return null
    }


    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw NotImplementedError("Use insert instead")
    }

    /**
     * Denies when callingPackage is null, or when the UID check throws or returns null. Otherwise
     * the result is whitelist membership of the returned identifier.
     */
    private fun isCallerAllowed(): Boolean {

        val callerPackage = callingPackage ?: return false
        val callerIdentifier = try {
            context?.let { AccountToken.checkCallerUidForSsoAccess(it, callerPackage) }
        } catch (e: Exception) {
            null
        } ?: return false

        return signWhiteList.contains(callerIdentifier)
    }

    /**
     * The getter builds a new Lazy on every access, so the account list is queried afresh each
     * time rather than cached.
     */
    val hasAccounts: Lazy<Boolean>
        get() = lazy {
        AccountManager.get(context).accounts.isNotEmpty()
    }

    private lateinit var authority: String
    private lateinit var uriMatcher: UriMatcher
    private lateinit var am: AccountManager
    private lateinit var account: Account
    private lateinit var contentUri: Uri

    /**
     * Reading this before onCreate assigns it throws IllegalStateException.
     */
    private var signWhiteList: SignWhitelist by Delegates.notNull()

    /**
     * A read-only cursor with the single column "data", one row per item. Only getString works,
     * returning the item at the current position. The other typed getters and isNull throw.
     */
    private class ListCursor(items: List<String>) : AbstractCursor() {

        override fun getColumnNames(): Array<String> {
            return arrayOf("data")
        }

        override fun getCount(): Int {
            return result.size
        }

        override fun getDouble(columnIndex: Int): Double {
            throw NotImplementedError("getDouble not implemented")
        }

        override fun getFloat(columnIndex: Int): Float {
            throw NotImplementedError("getFloat not implemented")
        }

        override fun getInt(columnIndex: Int): Int {
            throw NotImplementedError("getInt not implemented")
        }

        override fun getLong(columnIndex: Int): Long {
            throw NotImplementedError("getLong not implemented")
        }

        override fun getShort(columnIndex: Int): Short {
            throw NotImplementedError("getShort not implemented")
        }

        override fun getString(columnIndex: Int): String {
            return result[position]
        }

        override fun isNull(columnIndex: Int): Boolean {
            throw NotImplementedError("isNull not implemented")
        }

        private val result = items
    }
}
