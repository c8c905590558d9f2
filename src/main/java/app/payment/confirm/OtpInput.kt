/*
 * Confirmation input carrying an otp string, serialized by Gson under "otp".
 */
package app.payment.confirm

import com.google.gson.annotations.SerializedName

class OtpInput(@SerializedName("otp") private val otp: String) : ConfirmInput()
