package ru.stream.mtsquestionnaire.data.model

import com.google.gson.annotations.SerializedName

data class AppData(
    @SerializedName("applicationId") val applicationId: String,
    @SerializedName("token") val token: String?,
    @SerializedName("msisdnMain") val msisdnMain: String?,
    @SerializedName("msisdnSlave") val msisdnSlave: String?,
    @SerializedName("operationSystem") val operationSystem: String,
    @SerializedName("operationSystemVersion") val operationSystemVersion: String,
    @SerializedName("releaseVersion") val releaseVersion: String,
    @SerializedName("darkMode") val darkMode: Boolean,
)

data class EventData(
    @SerializedName("id") val id: String,
    @SerializedName("params") val params: Map<String, Any>,
)

data class RegisterEventBody(
    @SerializedName("appData") val appData: AppData,
    @SerializedName("events") val events: List<EventData>,
)

/** A poll chosen for the events; absent when none applies. */
data class PollResponse(
    @SerializedName("configId") val configId: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("displayDelay") val displayDelay: Long?,
    @SerializedName("expirationTimeout") val expirationTimeout: Long?,
    @SerializedName("eventId") val eventId: String?,
    @SerializedName("tempToken") val tempToken: String?,
)
