/*
 * Bundles device identifiers, fingerprint test results, device details and app details, each
 * defaulting to an empty string.
 */
package app.analytics.model

/**
 * ifa, waid and idfv are read-only, so set them at construction or through copy(); the other
 * fields can be reassigned.
 */
data class InternalAppStatic(
    // Device identifiers
    val ifa: String = "",
    var gaid: String = "",
    var oaid: String = "",
    val waid: String = "",
    val idfv: String = "",

    // Fingerprinting tests
    var fingerprintTests: String = "",

    // Device information
    var deviceManufacturer: String = "",
    var deviceModel: String = "",
    var osName: String = "",
    var osVersion: String = "",

    // App information
    var applicationId: String = "",
    var appPackageName: String = "",
    var appVersionName: String = "",
    var appInstallationId: String = "",
    var appBuildNumber: String = "",
    var clientVersion: String = ""
)
