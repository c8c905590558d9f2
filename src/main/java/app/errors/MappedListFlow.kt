package app.errors

import app.entity.CommonEventEntity
import app.analytics.queue.ErrorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps every emitted list of cached entities to a list of events.
class MappedListFlow(private val source: Flow<List<CommonEventEntity>>) : Flow<List<ErrorEvent>> {
    override suspend fun collect(collector: FlowCollector<List<ErrorEvent>>) {
        source.collect(MappedListCollector(collector))
    }
}
