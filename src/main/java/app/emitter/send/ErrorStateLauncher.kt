/*
 * Publishes Awaiting as the starting error state, then suspends while feeding every state from the
 * shared error flow to an ErrorStateCollector.
 */
package app.emitter.send

import kotlinx.coroutines.CoroutineScope
import ru.telvolin.analytics.sdk.emitter.controller.EmitterState

class ErrorStateLauncher(
    private val controller: EmitterEventControllerImpl
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.mutableErrorState.emit(EmitterState.Awaiting)
        controller.sharedErrorState.collect(ErrorStateCollector(controller))
    }
}
