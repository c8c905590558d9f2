package app.errors

import app.entity.ErrorEventEntity
import app.analytics.queue.ErrorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Implementation of [Flow] to convert a list of [ErrorEventEntity] to a list of [ErrorEvent].
 * @property upstream Upstream Flow<List<ErrorEventEntity>>.
 */
class ItemListFlow(
    private val upstream: Flow<List<ErrorEventEntity>>
) : Flow<List<ErrorEvent>> {

    override suspend fun collect(collector: FlowCollector<List<ErrorEvent>>) {
        upstream.collect(ItemListCollector(collector))
    }
}
