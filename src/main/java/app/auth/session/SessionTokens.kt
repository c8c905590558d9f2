/*
 * Carries a service token and nullable ssoTokenId, which Gson maps to the same-named JSON keys.
 */
package app.auth.session

import com.google.gson.annotations.SerializedName

class SessionTokens(
    @field:SerializedName("serviceToken")
    private val serviceToken: String,
    @field:SerializedName("ssoTokenId")
    private val ssoTokenId: String?
)
