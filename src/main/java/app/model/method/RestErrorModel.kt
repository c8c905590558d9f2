/*
 * Immutable error body whose isFatal arrives as a string. Gson may build it without running the
 * constructor, so these non-null fields can still hold null when keys are missing.
 */
package app.model.method

import com.google.gson.annotations.SerializedName

data class RestErrorModel(
    @SerializedName("code") val code: String,
    @SerializedName("userMessage") val userMessage: String,
    @SerializedName("message") val message: String,
    @SerializedName("isFatal") val isFatal: String,
    @SerializedName("requestId") val requestId: String
)
