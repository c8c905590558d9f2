/*
 * Groups the application, system and release fields with a Theme, and the token and both msisdn
 * values can be null.
 */
package app.model

data class AppData(
    val applicationId: String,
    val token: String?,
    val msisdnMain: String?,
    val msisdnSlave: String?,
    val operationSystem: String,
    val operationSystemVersion: String,
    val releaseVersion: String,
    val theme: Theme,
)
