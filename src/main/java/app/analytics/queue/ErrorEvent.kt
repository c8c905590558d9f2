package app.analytics.queue

import app.analytics.model.EventRecord

/** A stored event waiting to be sent: its row id, send attempts so far and whether a send is under way. */
data class ErrorEvent(
    val event: EventRecord,
    val eventId: Long = 0,
    val attemptNumber: Long = 0,
    val isSending: Boolean = false,
)
