/*
 * Gson model for the JSON key message, kept private so only reflection, equals and toString reach
 * it.
 */
package app.auth

import com.google.gson.annotations.SerializedName

data class MessageProcessedResponse(@SerializedName("message") private val message: String)
