/*
 * Gson maps a single optional token id from the ssoTokenId key.
 */
package app.payment.model2

import com.google.gson.annotations.SerializedName

class SsoToken(
    @SerializedName("ssoTokenId")
    val ssoTokenId: String?
)
