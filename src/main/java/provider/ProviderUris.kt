package provider

import android.net.Uri

/** The master app's SSOContentProvider: authority and the uri of its accounts. */
object ProviderUris {
    fun getAuthority(packageName: String) = "$packageName.sso.provider"

    fun getContentUri(packageName: String): Uri = Uri.parse("content://${getAuthority(packageName)}/accounts")

    fun buildUri(packageName: String): Uri = getContentUri(packageName)
}
