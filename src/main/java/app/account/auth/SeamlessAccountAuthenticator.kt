/*
 * Serves as an Android account authenticator whose operations return fixed results without
 * contacting any server. addAccount answers by copying the requested account type and token type
 * into a fresh Bundle, and every other Bundle-returning override answers with an empty Bundle.
 */
package app.account.auth

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle

class SeamlessAccountAuthenticator(context: Context)
    : AbstractAccountAuthenticator(context) {

    /**
     * The response, required features and options are ignored; only accountType and
     * accountTokenType are copied, each under its own fixed key, and either may be null.
     */
    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        accountTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ) = Bundle().apply{
        putString("ru.telvolin.app", accountType)
        putString("master", accountTokenType)
    }

    /**
     * A new empty Bundle is returned on every call, so callers receive no token here.
     */
    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ) = Bundle()

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?, options: Bundle?
    ) = Bundle()

    override fun editProperties(
        response: AccountAuthenticatorResponse?,
        accountType: String?
    ) = Bundle()

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        accountTokenType: String?,
        options: Bundle?
    ) = Bundle()

    override fun getAuthTokenLabel(authTokenType: String?) = ""

    override fun hasFeatures(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        features: Array<out String>?
    ) = Bundle()

}
