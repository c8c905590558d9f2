package storage

import analytics.event.Event
import app.logging.LogMessage

/** Log messages waiting to be sent. */
interface EventQueue {
    fun getUnsentEvents(): List<Event>
    fun deleteSentEvents()
    fun saveEvent(message: LogMessage)
    fun markEventSent(id: Long)
}

/** Ids of stored events: go on after the newest unsent one, from [start] at least. */
internal class IdGenerator(newest: Int, start: Int) {
    private var next = maxOf(newest + 1, start)

    @Synchronized
    fun nextId(): Int = next++
}
