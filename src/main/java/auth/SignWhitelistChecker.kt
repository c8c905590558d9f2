/*
 * Checks a signature against a bundled resource string array first, then against a SignRepository.
 */
package auth

import android.content.Context
import sdk.resources.R
import storage.SignRepository

internal class SignWhitelistChecker(context: Context, private val signsDataSource: SignRepository) : SignWhitelist {

    private val whitelist = context.resources.getStringArray(R.array.sdk_sso_white_list).toList()

    override fun contains(sign: String): Boolean {
        // Resource entries match case-insensitively; the repository is only queried when no entry
        // matches, because || short-circuits.
        return whitelist.any { it.equals(sign, ignoreCase = true) } || signsDataSource.hasSign(sign)
    }
}
