/*
 * Wraps a JWT whose payload claim tokenName must be "id_token"; otherwise, or if decoding fails,
 * construction throws IllegalStateException.
 */
package app.jwt

class IdToken(private val token: String) {

    private val payload by lazy { JwtDecoder.decodePayload(token) }

    init {
        if (tokenName != "id_token") {
            error("You should pass id_token")
        }
    }

    fun getToken() = token
    val expiration: Long? get() = payload?.get("exp")?.toString()?.toLongOrNull()

    val tokenName: String? get() = payload?.get("tokenName")?.toString()
}
