package events

import app.analytics.queue.ErrorEvent

/** Start of adding send-time parameters to a queued event (see [ErrorEvent.withParam]). */
object EventParams {
    fun fromEvent(event: ErrorEvent): ErrorEvent = event
}
