/*
 * Reacts to each error-queue state. It first cancels any pending retry timer. On Sending it
 * replaces the timeout job with a fresh send job. On Retrying it cancels that job and arms a retry
 * timer for the state's delay. Awaiting changes nothing further.
 */
package app.emitter.send

import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk.emitter.controller.EmitterState
import ru.telvolin.analytics.sdk.logger.Logger

class ErrorStateCollector(
    private val controller: EmitterEventControllerImpl
) : FlowCollector<EmitterState> {

    override suspend fun emit(value: EmitterState) {
        Logger.v("EMITTER", "Collect ErrorEmitterState:${value.javaClass.simpleName}")
        // Runs for every state, so a timer from an earlier Retrying does not keep running after a
        // newer state arrives.
        controller.errorSendJob?.cancel()

        when (value) {
            is EmitterState.Sending -> {
                controller.errorTimeoutJob?.cancel()
                controller.errorTimeoutJob = controller.launchErrorSending()
                controller.errorTimeoutJob?.start()
            }
            is EmitterState.Retrying -> {
                controller.errorTimeoutJob?.cancel()
                controller.errorSendJob = controller.launchErrorRetryTimer(value.sendRetryTime)
                controller.errorSendJob?.start()
            }
            is EmitterState.Awaiting -> {
                // Do nothing
            }
        }
    }
}
