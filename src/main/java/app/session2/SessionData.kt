/*
 * Session settings filled in by Gson; reading a field that Gson did not set throws
 * UninitializedPropertyAccessException.
 */
package app.session2

import com.google.gson.annotations.SerializedName

class SessionData {

    @SerializedName("balanceTimeout")
    lateinit var balanceTimeout: String
        private set

    @SerializedName("cardId")
    lateinit var cardId: String
        private set

    @SerializedName("serviceToken")
    lateinit var serviceToken: String
        private set
}
