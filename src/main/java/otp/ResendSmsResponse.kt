package otp

import com.google.gson.annotations.SerializedName

class ResendSmsResponse(
    @SerializedName("isResendAvailable")
    val isResendAvailable: String,
    @SerializedName("leftUntilResendAttempt")
    val leftUntilResendAttempt: String
)
