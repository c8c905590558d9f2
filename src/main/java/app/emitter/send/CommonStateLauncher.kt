/*
 * Publishes Awaiting as the starting common state, then suspends while feeding every state from
 * the shared common flow to a CommonStateCollector.
 */
package app.emitter.send

import kotlinx.coroutines.CoroutineScope
import ru.telvolin.analytics.sdk.emitter.controller.EmitterState

class CommonStateLauncher(
    private val controller: EmitterEventControllerImpl
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.mutableCommonState.emit(EmitterState.Awaiting)
        controller.sharedCommonState.collect(CommonStateCollector(controller))
    }
}
