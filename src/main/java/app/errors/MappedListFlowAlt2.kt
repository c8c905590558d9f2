package app.errors

import app.entity.CommonEventEntity
import model.ErrorEvent
import flow.Flow
import flow.FlowCollector

// Same list mapping as MappedListFlow.
class MappedListFlowAlt2(private val source: Flow<List<CommonEventEntity>>) : Flow<List<ErrorEvent>> {
    override suspend fun collect(collector: FlowCollector<List<ErrorEvent>>) {
        source.collect(MappedListCollectorAlt2(collector))
    }
}
