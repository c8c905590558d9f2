package app.errors

import app.entity.ErrorEventEntity
import app.analytics.queue.ErrorEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that maps a list of [ErrorEventEntity] to a list of [ErrorEvent].
 * @property collector Downstream [FlowCollector] to collect the transformed value.
 */
class ItemListCollector<T>(
    private val collector: FlowCollector<List<ErrorEvent>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        collector.emit((value as List<ErrorEventEntity>).map { error ->
            ErrorEvent(
                error.event,
                error.eventId,
                error.attemptNumber,
                error.isSending
            )
        })
    }
}
