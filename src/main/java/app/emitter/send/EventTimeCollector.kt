/*
 * Turns each true signal on the send-time flow into a Sending common state through the controller;
 * false values are only logged.
 */
package app.emitter.send

import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk.emitter.controller.EmitterState
import ru.telvolin.analytics.sdk.logger.Logger

class EventTimeCollector(
    private val controller: EmitterEventControllerImpl
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        Logger.v("EMITTER", "Collect TimeToSendEvents:$value")

        if (value) {
            controller.emitCommonState(EmitterState.Sending)
        }
    }
}
