/*
 * Clears the sending status of stored common events, then suspends while collecting the
 * controller's combined common state into an EventTimeCollector.
 */
package app.emitter.send

import kotlinx.coroutines.CoroutineScope

class ResetSendingLambda(
    private val controller: EmitterEventControllerImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.commonEventsRepository.resetStatusSending()
        controller.combinedCommonState.collect(EventTimeCollector(controller))
    }
}
