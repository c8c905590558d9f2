package app.timing

import ru.telvolin.analytics.sdk.core.datetime.TimeSource

/** Suspends until [timeSource] reaches [deadline], looking at it every [step] milliseconds. */
suspend fun delay(deadline: Long, step: Long, timeSource: TimeSource) {
    while (true) {
        val left = deadline - timeSource.now()
        if (left <= 0) return
        kotlinx.coroutines.delay(minOf(step, left))
    }
}
