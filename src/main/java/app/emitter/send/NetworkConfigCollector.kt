/*
 * Copies each non-null network configuration onto the controller, so a null emission keeps the
 * previous configuration; old and new values are logged on every emission.
 */
package app.emitter.send

import kotlinx.coroutines.flow.FlowCollector
import network2.NetworkConfiguration
import ru.telvolin.analytics.sdk.logger.Logger

class NetworkConfigCollector(
    private val controller: EmitterEventControllerImpl,
) : FlowCollector<NetworkConfiguration?> {

    override suspend fun emit(value: NetworkConfiguration?) {
        val oldConfig = controller.networkConfig
        Logger.v("EMITTER", "Network config collect new:$value, old:$oldConfig")

        if (value != null) {
            controller.networkConfig = value
        }
    }
}
