/*
 * Runs one idle period as a suspend lambda. It sets the controller's sendingState to false, waits
 * out the configured idle timeout against the controller's elapsed-time source, then sets
 * sendingState back to true.
 */
package app.emitter.send

import kotlinx.coroutines.CoroutineScope
import ru.telvolin.analytics.sdk.logger.Logger
import app.timing.delay as delayUntil

class IdleTimeoutLambda(
    private val emitter: EmitterEventControllerImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        emitter.sendingState.value = false
        val idleTimeoutInSeconds = emitter.emitterConfig.idleTimeout.timeout
        // A 30-second timeout gives an end time of now() plus 30000.
        val endTime = emitter.elapsedTimeSource.now() + 1000L * idleTimeoutInSeconds
        Logger.v("EMITTER", "Idle timeout delay:" + idleTimeoutInSeconds + " seconds started")
        // Waits until the end time, checking once per second
        delayUntil(endTime, 1000L, emitter.elapsedTimeSource)
        Logger.v("EMITTER", "Idle finished")
        emitter.sendingState.value = true
    }
}
