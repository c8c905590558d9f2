/*
 * Gson-mapped auto-payment parameters, each optional and null by default, including an optional
 * OTP confirmation response.
 */
package payment4

import com.google.gson.annotations.SerializedName
import resend.model.PhoneOtpResponse

class AutoPaymentParams(
    @SerializedName("autoPaymentId")
    val autoPaymentId: String? = null,

    @SerializedName("autoPaymentUrl")
    val autoPaymentURL: String? = null,

    @SerializedName("confirmOtp")
    val confirmOtp: PhoneOtpResponse? = null
)
