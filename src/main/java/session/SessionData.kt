/*
 * Gson fills these read-only session fields from JSON. Reading sessionId or sessionTimeOut throws
 * if its key was missing from the parsed JSON.
 */
package session

import profile.model.UserInfo
import com.google.gson.annotations.SerializedName

class SessionData {
    @SerializedName("sessionId")
    lateinit var sessionId: String
        private set

    @SerializedName("sessionTimeOut")
    lateinit var sessionTimeOut: String
        private set

    @SerializedName("payerData")
    var payerData: UserInfo? = null
        private set
}
