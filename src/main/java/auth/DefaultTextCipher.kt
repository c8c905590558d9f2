package auth

import account.AccountSsoLocator
import app.util.CipherUtils

internal class DefaultTextCipher : TextCipher {
    override fun encrypt(text: String): String = CipherUtils.encrypt(text)

    override fun decrypt(cipherText: String): String? {
        return try {
            CipherUtils.decrypt(cipherText)
        } catch (e: Exception) {
            AccountSsoLocator.httpConfig
            AccountSsoLocator.fallbackClient
            null
        }
    }
}
