/*
 * Read-only build and platform description: client version, OS and device fields, SDK level with
 * per-level flags, build type, flavor, and GMS and HMS flags.
 */
package ru.telvolin.analytics.sdk.config

interface LibBuildConfig {
    val isDebug: Boolean

    val clientVersion: String
    val osName: String
    val osVersion: String
    val manufacturer: String
    val model: String
    val device: String
    val product: String
    val brand: String
    val sdkInt: Int
    val buildType: String
    val flavor: String

    val isSdk29: Boolean
    val isSdk23: Boolean
    val isSdk24: Boolean
    val isSdk28: Boolean
    val isSdk30: Boolean
    val isSdk33: Boolean

    val isGms: Boolean
    val isHms: Boolean
}
