/*
 * Payment confirmation data filled by Gson: a 3-D Secure redirect, 3DS method data or an OTP
 * response, plus a type string.
 */
package payment

import com.google.gson.annotations.SerializedName
import resend.model.PhoneOtpResponse

class AuthorizationData {

    @SerializedName("card3ds")
    var card3ds: Card3dsRedirect? = null
        private set

    @SerializedName("card3ds2")
    var card3ds2: ThreeDsMethodData? = null
        private set

    @SerializedName("otp")
    var otp: PhoneOtpResponse? = null
        private set

    /**
     * lateinit, so reading it throws when the JSON had no "type".
     */
    @SerializedName("type")
    lateinit var type: String
        private set

}
