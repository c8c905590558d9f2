package app.autopay.request

import com.google.gson.annotations.SerializedName

internal class OtpRequest(
    @SerializedName(value = "otp")
    private val otp: String
)
