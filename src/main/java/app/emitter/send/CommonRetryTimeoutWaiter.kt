/*
 * Suspends until the emitter's time source reaches the deadline, then sets the emitter's common
 * state back to Awaiting.
 */
package app.emitter.send

import app.timing.delay
import ru.telvolin.analytics.sdk.emitter.controller.EmitterState
import ru.telvolin.analytics.sdk.logger.Logger

class CommonRetryTimeoutWaiter(
    private val deadline: Long,
    private val emitter: EmitterEventControllerImpl
) {

    suspend fun waitAndEmit() {
        // Integer division truncates, so 4500 ms left logs 4 seconds, and a deadline already
        // passed logs zero or less.
        val delaySeconds = (deadline - emitter.timeSource.now()) / 1000
        Logger.d("EMITTER", "Retry timeout delay: common:$delaySeconds seconds started")
        // Waits until the deadline, checking the time source every second
        delay(deadline, 1000L, emitter.timeSource)
        Logger.d("EMITTER", "Retry timeout finished: common")
        emitter.emitCommonState(EmitterState.Awaiting)
    }
}
