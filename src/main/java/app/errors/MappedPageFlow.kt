package app.errors

import app.entity.CommonEventEntity
import model.ErrorEvent
import flow.Flow
import flow.FlowCollector

// Maps a nullable entity to a nullable event; null passes through.
class MappedPageFlow(private val source: Flow<CommonEventEntity?>) : Flow<ErrorEvent?> {
    override suspend fun collect(collector: FlowCollector<ErrorEvent?>) {
        source.collect(MappedPageCollector(collector))
    }
}
