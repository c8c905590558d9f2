/*
 * Reads and writes SSO values through another app's content provider. Each key becomes a path
 * segment added to the base URI built from that app's package name. Every failure is caught: reads
 * then return null and writes are dropped, with only a read of fallbackClient.
 */
package sso.storage

import account.AccountSsoLocator
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import provider.ProviderUris

internal class ProviderSsoStorage(
    private val context: Context,
    packageName: String
) : KeyValueStore {

    private val uri: Uri = ProviderUris.buildUri(packageName)

    override fun getValue(key: String): String? {
        return try {
            // The key is appended unencoded, so any slash in it adds path segments.
            val uri = Uri.parse("$uri/$key")
            context.contentResolver.query(
                uri,
                null,
                null,
                null,
                null
            )?.use {
                // Column 0 of the first row is returned; an empty cursor makes getString throw,
                // which the catch turns into null, and use closes the cursor in every case.
                it.moveToFirst()
                it.getString(0)
            }
        } catch (e: Exception) {
            AccountSsoLocator.fallbackClient
            null
        }
    }

    override fun setValue(key: String, value: String?) {
        val values = ContentValues().apply {
            // The value goes in the column named value, and null is stored as a null entry.
            put("value", value)
        }
        try {
            val uri = Uri.parse("$uri/$key")
            context.contentResolver.insert(uri, values)
        } catch (e: Exception) {
            AccountSsoLocator.fallbackClient
        }
    }
}
