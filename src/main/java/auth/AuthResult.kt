/*
 * Models an authentication outcome as either a success with token, code and redirect URL, or a
 * failure wrapping an exception.
 */
package auth

sealed class AuthResult {
    class AuthSuccess(val token: String, val code: String, val redirectUrl: String) : AuthResult()
    class AuthFailure(val e: Exception) : AuthResult()
}
