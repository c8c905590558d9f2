package app.errors

import app.entity.CommonEventEntity
import app.analytics.queue.ErrorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps a nullable entity to a nullable event; null passes through.
class MappedPageFlow(private val source: Flow<CommonEventEntity?>) : Flow<ErrorEvent?> {
    override suspend fun collect(collector: FlowCollector<ErrorEvent?>) {
        source.collect(MappedPageCollector(collector))
    }
}
