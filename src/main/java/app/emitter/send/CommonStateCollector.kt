/*
 * Reacts to each common-queue state. It first cancels any pending retry timer. On Sending it
 * replaces the timeout job with a fresh send job. On Retrying it cancels that job and arms a retry
 * timer for the state's delay. Awaiting changes nothing further.
 */
package app.emitter.send

import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk.emitter.controller.EmitterState
import ru.telvolin.analytics.sdk.logger.Logger

class CommonStateCollector(
    private val controller: EmitterEventControllerImpl
) : FlowCollector<EmitterState> {

    override suspend fun emit(value: EmitterState) {
        Logger.v("EMITTER", "Collect CommonEmitterState:${value.javaClass.simpleName}")
        // Runs for every state, so a timer from an earlier Retrying does not keep running after a
        // newer state arrives.
        controller.commonSendJob?.cancel()

        when (value) {
            is EmitterState.Sending -> {
                controller.commonTimeoutJob?.cancel()
                controller.commonTimeoutJob = controller.launchCommonSending()
                controller.commonTimeoutJob?.start()
            }
            is EmitterState.Retrying -> {
                controller.commonTimeoutJob?.cancel()
                controller.commonSendJob = controller.launchCommonRetryTimer(value.sendRetryTime)
                controller.commonSendJob?.start()
            }
            is EmitterState.Awaiting -> {
                // Do nothing
            }
        }
    }
}
