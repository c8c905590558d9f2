/*
 * Each collect call subscribes to the source afresh and pushes every list through
 * MappedListCollectorAlt into the given collector.
 */
package app.errors

import app.entity.CommonEventEntity
import app.analytics.queue.ErrorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Same list mapping as MappedListFlow.
class MappedListFlowAlt(private val source: Flow<List<CommonEventEntity>>) : Flow<List<ErrorEvent>> {
    override suspend fun collect(collector: FlowCollector<List<ErrorEvent>>) {
        // Suspends until the source completes, and any exception from the source reaches the
        // caller.
        source.collect(MappedListCollectorAlt(collector))
    }
}
