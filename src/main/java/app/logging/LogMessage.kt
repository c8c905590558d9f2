/*
 * Defines the JSON record for one log entry, with wire names set by SerializedName and defaults
 * for timestamp, platform and the sdk fields; toJson turns an instance into that JSON string.
 */
package app.logging

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

/**
 * timestamp is taken when the instance is built, not when toJson runs.
 */
data class LogMessage(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("event") val event: String,
    @SerializedName("type") val type: String,
    @SerializedName("realm") val realm: String?,
    @SerializedName("client_id") val clientId: String,
    @SerializedName("details") val details: String? = null,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("timestamp") val timestamp: Long = System.currentTimeMillis(),
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("platform") val platform: String = "Android",
    @SerializedName("elapsed_time") val elapsedTime: Long? = null,
    @SerializedName("referer") val referer: String? = null,
    @SerializedName("headers") val headers: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("sdk") val sdk: String = "sso",
    @SerializedName("sdk_version") val sdkVersion: String = "5.2.4",
    @SerializedName("vpn") val vpn: Boolean? = null,
    @SerializedName("network_type") val networkType: String? = null,
    @SerializedName("os") val os: String? = null,
    @SerializedName("model") val model: String? = null,
    @SerializedName("brand") val brand: String? = null,
    @SerializedName("category") val category: String? = null
) {
    companion object {
        private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    }

    /**
     * Fields left null are left out of the output, since Gson skips nulls unless serializeNulls is
     * set.
     */
    fun toJson(): String = gson.toJson(this)
}
