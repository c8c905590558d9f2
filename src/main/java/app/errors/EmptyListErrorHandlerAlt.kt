package app.errors

import app.analytics.queue.ErrorEvent
import ru.telvolin.analytics.sdk.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

// Catch handler for a flow of lists: logs the error and emits an empty list.
class EmptyListErrorHandlerAlt : suspend (FlowCollector<List<ErrorEvent>>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<ErrorEvent>>, error: Throwable) {
        Logger.e("EVENTS_CACHE", "Parse error", error)
        collector.emit(emptyList())
    }
}
