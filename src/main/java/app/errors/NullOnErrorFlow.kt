/*
 * Handles a failure in a flow of nullable ErrorEvent values by logging the throwable and then
 * emitting null to the given collector.
 */
package app.errors

import app.analytics.queue.ErrorEvent
import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk.logger.Logger

/**
 * Error handler that logs the exception and emits `null`.
 */
class NullOnErrorFlow : suspend (FlowCollector<ErrorEvent?>, Throwable) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<ErrorEvent?>,
        error: Throwable
    ) {
        Logger.e("ERRORS_CACHE", "Parse error", error)
        // Downstream receives null, the same value ItemCollector emits when the upstream entity is
        // null.
        collector.emit(null)
    }
}
