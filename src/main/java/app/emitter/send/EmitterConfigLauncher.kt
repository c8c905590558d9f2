/*
 * Suspends collecting the repository's emitter configuration flow, passing each value to an
 * EmitterConfigCollector that updates the controller.
 */
package app.emitter.send

import kotlinx.coroutines.CoroutineScope

class EmitterConfigLauncher(
    private val controller: EmitterEventControllerImpl
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.emitterConfigRepository.getEmitterConfigurationFlow().collect(EmitterConfigCollector(controller))
    }
}
