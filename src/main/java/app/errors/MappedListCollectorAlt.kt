/*
 * Converts each emitted list of cached entities into ErrorEvents, then forwards it downstream.
 */
package app.errors

import app.entity.CommonEventEntity
import app.analytics.queue.ErrorEvent
import kotlinx.coroutines.flow.FlowCollector

class MappedListCollectorAlt(private val collector: FlowCollector<List<ErrorEvent>>) : FlowCollector<List<CommonEventEntity>> {
    override suspend fun emit(value: List<CommonEventEntity>) {
        // Order and size are kept, and an empty list is forwarded as empty.
        collector.emit(value.map { ErrorEvent(it.event, it.eventId, it.attemptNumber, it.isSending) })
    }
}
