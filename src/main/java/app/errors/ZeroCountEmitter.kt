package app.errors

import kotlinx.coroutines.flow.FlowCollector

// Catch handler for a count flow: ignores the error and emits zero.
class ZeroCountEmitter : suspend (FlowCollector<Int>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>, error: Throwable) {
        collector.emit(0)
    }
}
