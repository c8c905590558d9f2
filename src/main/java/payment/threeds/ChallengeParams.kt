/*
 * Gson fills both fields by reflection, and reading an unset one throws.
 */
package payment.threeds

import com.google.gson.annotations.SerializedName

class ChallengeParams {
    @SerializedName("acsUrl")
    lateinit var acsUrl: String
        private set
    @SerializedName("cReq")
    lateinit var cReq: String
        private set
}
