/*
 * Holds an auth flow's state string; only state, phone and rememberMe are mutable, and all other
 * fields start as null.
 */
package sso.auth.model

class AuthFlowState(var state: String) {
    val errorCode: String? = null

    val errorText: String? = null

    val userId: String? = null

    val sessionToken: String? = null

    var phone: String? = null

    val attemptCount: Int? = null

    val isVerified: Boolean? = null

    val emailVerified: String? = null

    var rememberMe: Boolean? = null
}
