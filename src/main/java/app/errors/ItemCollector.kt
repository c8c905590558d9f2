package app.errors

import app.entity.ErrorEventEntity
import app.analytics.queue.ErrorEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that maps an [ErrorEventEntity] to an [ErrorEvent].
 * @property collector Downstream [FlowCollector] to collect the transformed value.
 */
class ItemCollector<T>(
    private val collector: FlowCollector<ErrorEvent?>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        collector.emit((value as ErrorEventEntity?)?.run {
            ErrorEvent(
                event,
                eventId,
                attemptNumber,
                isSending
            )
        })
    }
}
