/*
 * Contract for reversible text encryption, where decrypt may return null instead of plaintext.
 */
package auth

internal interface TextCipher {
    fun encrypt(text: String): String
    fun decrypt(cipherText: String): String?
}
