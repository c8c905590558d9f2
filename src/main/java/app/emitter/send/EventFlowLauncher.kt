/*
 * Suspends collecting the controller's event flow, handing each record to a NewEventCollector for
 * storage.
 */
package app.emitter.send

import kotlinx.coroutines.CoroutineScope

class EventFlowLauncher(
    private val controller: EmitterEventControllerImpl
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.eventsFlow.collect(NewEventCollector(controller))
    }
}
