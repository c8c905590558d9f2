/*
 * Pairs an authorization code and redirect URL with an SsoAccount.
 */
package auth

class SsoAuthResult(val code: String, val redirectUrl: String, val account: SsoAccount)
