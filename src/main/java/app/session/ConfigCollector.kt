/*
 * Takes session-config values from a flow and copies each non-null one into the controller,
 * logging the stored and incoming configs first.
 */
package app.session

import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk.logger.Logger

class ConfigCollector(private val controller: SessionControllerImpl) : FlowCollector<SessionConfig?> {
    override suspend fun emit(value: SessionConfig?) = handleConfig(value)

    fun handleConfig(config: SessionConfig?) {
        val memoryConfig = controller.config
        Logger.v("SESSION", "Session config collect db:$config, memory:$memoryConfig")
        // A null emission leaves the in-memory config unchanged.
        if (config != null) {
            controller.config = config
        }
    }
}
