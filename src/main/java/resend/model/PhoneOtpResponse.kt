/*
 * A Gson-mapped OTP resend reply that holds the phone and the remaining-attempt count as text.
 */
package resend.model

import com.google.gson.annotations.SerializedName

class PhoneOtpResponse {
    /**
     * Because the field is lateinit, reading it before Gson fills it throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("leftUntilResendAttempt")
    lateinit var leftUntilResendAttempt: String

    @SerializedName("phone")
    lateinit var phone: String
}
