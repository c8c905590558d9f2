/*
 * Supplies wall-clock epoch milliseconds, which jump whenever the system clock is changed.
 */
package time

import ru.telvolin.analytics.sdk.core.datetime.TimeSource

class WallClockTimeSource: TimeSource {
    override fun now(): Long {
        return System.currentTimeMillis()
    }
}
