/*
 * Single shared authentication error reporting that no idt token arrived for virtual numbers.
 */
package auth

internal object IdtTokenNotReceivedException : AuthException("idt token not received. virtual number not supported by sdk")
