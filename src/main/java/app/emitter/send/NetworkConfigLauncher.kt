/*
 * Suspends collecting the repository's network configuration flow, passing each value to a
 * NetworkConfigCollector that updates the controller.
 */
package app.emitter.send

import kotlinx.coroutines.CoroutineScope

class NetworkConfigLauncher(
    private val controller: EmitterEventControllerImpl
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.networkRepository.getNetworkConfigurationFlow().collect(NetworkConfigCollector(controller))
    }
}
