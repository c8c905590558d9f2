/*
 * Calls resetStatusSending on the error events repository, then suspends collecting the combined
 * error state with an ErrorTimeCollector.
 */
package app.emitter.send

import kotlinx.coroutines.CoroutineScope

class ErrorTimeLauncher(
    private val controller: EmitterEventControllerImpl
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.errorEventsRepository.resetStatusSending()
        controller.combinedErrorState.collect(ErrorTimeCollector(controller))
    }
}
