package app.errors

import app.analytics.queue.ErrorEvent
import ru.telvolin.analytics.sdk.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

// Catch handler for a nullable-typed flow: logs the error and emits null.
class PageParseErrorHandler : suspend (FlowCollector<ErrorEvent?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ErrorEvent?>, error: Throwable) {
        Logger.e("EVENTS_CACHE", "Parse error", error)
        collector.emit(null)
    }
}
