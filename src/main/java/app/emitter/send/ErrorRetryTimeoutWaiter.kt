/*
 * Suspends until the emitter's time source reaches the deadline, then sets the emitter's error
 * state, not its common one, back to Awaiting.
 */
package app.emitter.send

import app.timing.delay
import ru.telvolin.analytics.sdk.emitter.controller.EmitterState
import ru.telvolin.analytics.sdk.logger.Logger

class ErrorRetryTimeoutWaiter(
    private val deadline: Long,
    private val emitter: EmitterEventControllerImpl
) {

    suspend fun waitAndEmit() {
        // Milliseconds are divided by 1000 and truncated, so 1999 ms left logs 1 second.
        val delaySeconds = (deadline - emitter.timeSource.now()) / 1000
        Logger.d("EMITTER", "Retry timeout delay: error:$delaySeconds seconds started")
        // Waits until the deadline, checking the time source every second
        delay(deadline, 1000L, emitter.timeSource)
        Logger.d("EMITTER", "Retry timeout finished: error")
        emitter.emitErrorState(EmitterState.Awaiting)
    }
}
