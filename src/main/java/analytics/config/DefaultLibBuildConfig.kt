package analytics.config

import android.os.Build
import ru.telvolin.analytics.sdk.config.LibBuildConfig

/**
 * The device and the SDK build. The debug build (whose provider exposes the hidden API) is chosen
 * by the system property `ru.telvolin.analytics.debug`.
 */
class DefaultLibBuildConfig : LibBuildConfig {
    override val isDebug = System.getProperty("ru.telvolin.analytics.debug").toBoolean()
    override val clientVersion = "3.3.0"
    override val osName = "Android"
    override val osVersion: String = Build.VERSION.RELEASE
    override val manufacturer: String = Build.MANUFACTURER
    override val model: String = Build.MODEL
    override val device: String = Build.DEVICE
    override val product: String = Build.PRODUCT
    override val brand: String = Build.BRAND
    override val sdkInt = Build.VERSION.SDK_INT
    override val buildType = if (isDebug) "debug" else "release"
    override val flavor = ""
    override val isSdk29 = sdkInt >= 29
    override val isSdk23 = sdkInt >= 23
    override val isSdk24 = sdkInt >= 24
    override val isSdk28 = sdkInt >= 28
    override val isSdk30 = sdkInt >= 30
    override val isSdk33 = sdkInt >= 33
    override val isGms = true
    override val isHms = false
}
