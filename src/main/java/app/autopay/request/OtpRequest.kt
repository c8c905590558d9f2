/*
 * Gson request body carrying a single one-time password string.
 */
package app.autopay.request

import com.google.gson.annotations.SerializedName

class OtpRequest(
    @SerializedName(value = "otp")
    private val otp: String
)
