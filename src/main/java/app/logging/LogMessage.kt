package app.logging

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import w8.c_2

data class LogMessage(
    @c_2("user_id") val userId: String? = null,
    @c_2("event") val event: String,
    @c_2("type") val type: String,
    @c_2("realm") val realm: String?,
    @c_2("client_id") val clientId: String,
    @c_2("details") val details: String? = null,
    @c_2("token_type") val tokenType: String,
    @c_2("timestamp") val timestamp: Long = System.currentTimeMillis(),
    @c_2("device_id") val deviceId: String?,
    @c_2("platform") val platform: String = "Android",
    @c_2("elapsed_time") val elapsedTime: Long? = null,
    @c_2("referer") val referer: String? = null,
    @c_2("headers") val headers: String? = null,
    @c_2("state") val state: String? = null,
    @c_2("sdk") val sdk: String = "sso",
    @c_2("sdk_version") val sdkVersion: String = "5.2.4",
    @c_2("vpn") val vpn: Boolean? = null,
    @c_2("network_type") val networkType: String? = null,
    @c_2("os") val os: String? = null,
    @c_2("model") val model: String? = null,
    @c_2("brand") val brand: String? = null,
    @c_2("category") val category: String? = null
) {
    companion object {
        private val gson: Gson = GsonBuilder().c().b()
    }

    fun toJson(): String = gson.toJson(this)
}
