// Stand-in for the Varioqub SDK's diagnostics: measured durations, sent with each config request.
package app.core

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

object Diagnostics {
    enum class TrackingEvent { DEVICE_ID_ACQUIRE_TIME }

    private val started = ConcurrentHashMap<TrackingEvent, Long>()
    private val measured = ConcurrentHashMap<TrackingEvent, Long>()

    fun startMeasure(event: TrackingEvent) {
        started[event] = SystemClock.elapsedRealtime()
    }

    fun stopMeasure(event: TrackingEvent) {
        started.remove(event)?.let { measured[event] = SystemClock.elapsedRealtime() - it }
    }

    /** Each measured event (lower case) with its duration in milliseconds. */
    fun snapshot(): Map<String, String> = measured.entries.associate { it.key.name.lowercase() to it.value.toString() }
}
