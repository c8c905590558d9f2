package app.payment.confirm

import com.google.gson.annotations.SerializedName

internal class OtpInput(@SerializedName("otp") private val otp: String) : ConfirmInput()
