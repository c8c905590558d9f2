/*
 * Exception naming the invalid state in its message; the msisdn is stored privately and left out
 * of the message.
 */
package auth

internal class InvalidStateException(private val msisdn: String?, private val state: String?) : Exception("state is invalid - $state")
