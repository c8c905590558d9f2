/*
 * Holds the parameters of one authentication request, and is Serializable so it can be written
 * with Java serialization.
 */
package auth

import java.io.Serializable

class AuthRequest(
    val clientId: String,
    val redirectUrl: String,
    val scopes: Array<String>,
    val state: String = java.util.UUID.randomUUID().toString(),
    val theme: Theme? = null,
    val cookiePolicy: CookiePolicy = CookiePolicy.CLEAR_ALL_COOKIES,
    val mode: String? = null,
    val language: String? = null,
    val service: String? = null,
    val tid: String? = null
) : Serializable
