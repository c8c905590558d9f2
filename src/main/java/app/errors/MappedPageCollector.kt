/*
 * Forwards each nullable entity as a nullable ErrorEvent, copying the event, id, attempt number
 * and sending flag.
 */
package app.errors

import app.entity.CommonEventEntity
import app.analytics.queue.ErrorEvent
import kotlinx.coroutines.flow.FlowCollector

class MappedPageCollector(private val collector: FlowCollector<ErrorEvent?>) : FlowCollector<CommonEventEntity?> {
    override suspend fun emit(value: CommonEventEntity?) {
        // A null entity is emitted as null rather than skipped.
        collector.emit(value?.let { ErrorEvent(it.event, it.eventId, it.attemptNumber, it.isSending) })
    }
}
