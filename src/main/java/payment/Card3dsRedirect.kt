/*
 * 3-D Secure redirect parameters read from JSON; each is lateinit and throws on access if absent.
 */
package payment

import com.google.gson.annotations.SerializedName

class Card3dsRedirect {

    @SerializedName("acsUrl")
    lateinit var acsUrl: String
        private set

    @SerializedName("paReq")
    lateinit var paReq: String
        private set

    @SerializedName("termUrl")
    lateinit var termUrl: String
        private set
}
