/*
 * Copies each non-null emitter configuration onto the controller, so a null emission keeps the
 * previous configuration; old and new values are logged on every emission.
 */
package app.emitter.send

import analytics.emitter.EmitterConfiguration
import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk.logger.Logger

class EmitterConfigCollector(
    private val controller: EmitterEventControllerImpl
) : FlowCollector<EmitterConfiguration?> {

    override suspend fun emit(value: EmitterConfiguration?) {
        val oldConfig = controller.emitterConfig
        Logger.v("EMITTER", "Emitter config collect new:$value, old:$oldConfig")

        if (value != null) {
            controller.emitterConfig = value
        }
    }
}
