/*
 * Returns the SSO SharedPreferences for the context held by AccountSsoLocator.
 */
package account

import android.content.SharedPreferences

object UseCaseProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return AccountSsoLocator.getSsoPreferences(AccountSsoLocator.requireContext())
    }
}
