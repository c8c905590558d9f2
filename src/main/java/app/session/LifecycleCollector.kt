/*
 * Passes each foreground or background flag from a flow to the controller, calling
 * applyForegroundState before setForeground.
 */
package app.session

import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk.logger.Logger

class LifecycleCollector(private val controller: SessionControllerImpl): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = handleForegroundState(value)

    suspend fun handleForegroundState(isForeground: Boolean) {
        Logger.v("SESSION", "Session lifecycle collect isForeground:$isForeground")
        controller.applyForegroundState(isForeground)
        controller.setForeground(isForeground)
    }
}
