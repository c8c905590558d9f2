/*
 * Declares queueing an event with a force flag, plus adding and removing result listeners.
 */
package app.sync

import app.events.EventListener
import app.model.TnpsEvent

interface EventQueue {
    fun enqueue(event: TnpsEvent, force: Boolean)

    fun removeObserver(observer: EventListener)

    fun addObserver(observer: EventListener)
}
