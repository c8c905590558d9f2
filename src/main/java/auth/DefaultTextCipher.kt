/*
 * Implements TextCipher by delegating both encryption and decryption to CipherUtil.
 */
package auth

import account.AccountSsoLocator
import app.util.CipherUtil

internal class DefaultTextCipher : TextCipher {
    override fun encrypt(text: String): String = CipherUtil.encrypt(text)

    override fun decrypt(cipherText: String): String? {
        // Any exception from decryption is caught; the method then reads two AccountSsoLocator
        // properties and returns null instead of throwing.
        return try {
            CipherUtil.decrypt(cipherText)
        } catch (e: Exception) {
            AccountSsoLocator.httpConfig
            AccountSsoLocator.fallbackClient
            null
        }
    }
}
