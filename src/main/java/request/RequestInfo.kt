package request

import com.google.gson.annotations.SerializedName

/** The device as it registers with the push server; [clientId] is its push token. */
data class RequestInfo(
    @SerializedName("appPackageName") val appPackageName: String?,
    @SerializedName("randomValue") val randomValue: String,
    @SerializedName("clientId") val clientId: String?,
    @SerializedName("os") val os: String,
    @SerializedName("osVersion") val osVersion: String,
    @SerializedName("sdkVersion") val sdkVersion: String,
    @SerializedName("deviceName") val deviceName: String,
    @SerializedName("deviceId") val deviceId: String,
)
