/*
 * Suspend lambda that logs a network configuration and passes it to the controller's network
 * repository when invoked.
 */
package app.emitter.send

import kotlinx.coroutines.CoroutineScope
import network2.NetworkConfiguration
import ru.telvolin.analytics.sdk.logger.Logger

class NetworkConfigUpdateLambda(
    private val config: NetworkConfiguration,
    private val controller: EmitterEventControllerImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Logger.v("EMITTER", "Network config update:" + config.toString())
        controller.networkRepository.updateNetworkConfiguration(config)
    }
}
