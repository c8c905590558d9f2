package app.errors

import app.entity.ErrorEventEntity
import app.analytics.queue.ErrorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Implementation of [Flow] to convert an [ErrorEventEntity] to an [ErrorEvent].
 * @property upstream Upstream Flow<ErrorEventEntity?>.
 */
class ItemFlow(
    private val upstream: Flow<ErrorEventEntity?>
) : Flow<ErrorEvent?> {

    override suspend fun collect(collector: FlowCollector<ErrorEvent?>) {
        upstream.collect(ItemCollector(collector))
    }
}
