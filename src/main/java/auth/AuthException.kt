/*
 * Defines an open base exception for authentication errors, carrying only a message.
 */
package auth

internal open class AuthException(message: String) : Exception(message)
