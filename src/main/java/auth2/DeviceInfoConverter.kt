package auth2

/** Defaults of the authorization request: the scopes always asked for and the authorize path. */
internal object DeviceInfoConverter {
    fun defaultScopes(): Set<String> = setOf("openid", "phone", "profile")

    fun defaultPathSegments(): Array<String> = arrayOf("amserver", "oauth2", "authorize")
}
