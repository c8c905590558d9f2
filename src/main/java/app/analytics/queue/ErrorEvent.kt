package app.analytics.queue

import app.analytics.model.EventRecord

/** A stored event waiting to be sent: its row id, send attempts so far and whether a send is under way. */
data class ErrorEvent(
    val event: EventRecord,
    val eventId: Long = 0,
    val attemptNumber: Long = 0,
    val isSending: Boolean = false,
) {
    /** A copy whose event carries [key] = [value] among its content parameters. */
    fun withParam(key: String, value: Any?): ErrorEvent =
        copy(event = event.copy(mmEvent = event.mmEvent.copy(contentObject = HashMap(event.mmEvent.contentObject).apply { put(key, value) })))
}
