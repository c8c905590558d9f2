/*
 * Open base exception for SDK errors, carrying only a message string.
 */
package auth

open class SdkException(message: String) : Exception(message)
