/*
 * Satisfies the emitter event controller contract with methods that do nothing, so appended events
 * and configuration updates are dropped; construction only logs a verbose message.
 */
package app.emitter.send

import analytics.emitter.EmitterConfiguration
import app.analytics.model.EventRecord
import network2.NetworkConfiguration
import ru.telvolin.analytics.sdk.emitter.controller.EmitterEventController
import ru.telvolin.analytics.sdk.logger.Logger

class EmptyEmitterController : EmitterEventController {

    init {
        Logger.v("EMITTER", "Emitter init, empty controller")
    }

    /**
     * Returns at once without suspending; the event is neither stored nor sent.
     */
    override suspend fun append(event: EventRecord) {
        // no-op
    }

    override fun updateEmitterConfiguration(config: EmitterConfiguration) {
        // no-op
    }

    override fun updateNetworkConfiguration(config: NetworkConfiguration) {
        // no-op
    }
}
