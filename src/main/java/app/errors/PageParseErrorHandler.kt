package app.errors

import model.ErrorEvent
import ru.telvolin.analytics.sdk.logger.Logger
import flow.FlowCollector

// Catch handler for a nullable-typed flow: logs the error and emits null.
class PageParseErrorHandler : suspend (FlowCollector<ErrorEvent?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ErrorEvent?>, error: Throwable) {
        Logger.e("EVENTS_CACHE", "Parse error", error)
        collector.emit(null)
    }
}
