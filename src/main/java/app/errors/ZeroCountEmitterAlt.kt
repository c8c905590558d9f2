package app.errors

import kotlinx.coroutines.flow.FlowCollector

// Same zero-count catch handler as ZeroCountEmitter.
class ZeroCountEmitterAlt : suspend (FlowCollector<Int>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>, error: Throwable) {
        collector.emit(0)
    }
}
