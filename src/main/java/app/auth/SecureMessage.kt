/*
 * Gson model with an optional messageText and a private messageId, both defaulting to null.
 */
package app.auth

import com.google.gson.annotations.SerializedName

data class SecureMessage(
    @SerializedName("messageText") val messageText: String? = null,
    @SerializedName("messageId") private val messageId: String? = null
)
