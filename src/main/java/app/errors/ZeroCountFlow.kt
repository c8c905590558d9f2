package app.errors

import kotlinx.coroutines.flow.FlowCollector

/**
 * Error handler that emits zero in case of an exception.
 */
class ZeroCountFlow : suspend (FlowCollector<Int>, Throwable) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<Int>,
        error: Throwable
    ) {
        collector.emit(0)
    }
}
