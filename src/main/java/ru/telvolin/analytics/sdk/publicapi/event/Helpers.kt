/*
 * Static helpers that build client ids, read the Android ID and join ids with timestamps.
 */
package ru.telvolin.analytics.sdk.publicapi.event

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import kotlin.math.pow
import kotlin.math.truncate

object Helpers {

    private const val MILLS_IN_SECOND = 1000

    /**
     * The random part is below 10^10 and has no leading zeros, so the id length varies; Unix
     * seconds follow it.
     */
    @JvmStatic
    fun createMClientId() = "${truncate(10.0.pow(10) * Math.random()).toLong()}${System.currentTimeMillis() / MILLS_IN_SECOND}"

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String? {
        // Any exception from the settings lookup yields null.
        return runCatching { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) }.getOrNull()
    }

    @JvmStatic
    fun getIdWithTimestamp(id: String, timeStamp: Long) = "${id}_$timeStamp"
}
