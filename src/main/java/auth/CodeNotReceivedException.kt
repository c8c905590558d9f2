/*
 * Defines one shared authentication error whose message reports that no code was received.
 */
package auth

internal object CodeNotReceivedException : AuthException("code not received")
