/*
 * Supplies milliseconds since boot, including deep sleep and unaffected by wall-clock changes.
 */
package time

import android.os.SystemClock
import ru.telvolin.analytics.sdk.core.datetime.TimeSource

class ElapsedRealtimeTimeSource: TimeSource {
    override fun now(): Long {
        return SystemClock.elapsedRealtime()
    }
}
