/*
 * Turns five source flows into a stream of send decisions for cached errors, recomputed whenever
 * any source emits. It reads the latest values by position, checks network readiness and emitter
 * state, and emits a Boolean.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.emitter.send

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal
import network2.NetworkConfiguration
import ru.telvolin.analytics.sdk.emitter.controller.EmitterState
import ru.telvolin.analytics.sdk.logger.Logger
import ru.telvolin.analytics.sdk.network.manager.NetworkConnectionType

class ErrorsCombinedFlow(
    private val flows: Array<Flow<*>>,
    private val controller: EmitterEventControllerImpl
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Expects the same source order as the event flow: count, idle-finished flag, emitter
        // state, network config, connection type. A flow in the wrong position makes the cast
        // fail.
        collector.combineInternal(flows, { arrayOfNulls<Any?>(flows.size) }) { args ->
            val count = args[0] as Int
            val isIdleFinished = args[1] as Boolean
            val state = args[2] as EmitterState
            val config = args[3] as NetworkConfiguration?
            val type = args[4] as NetworkConnectionType
            val isNetworkOk =
                config?.endPoint != null && config.isNetworkTrafficEnabled && type !is NetworkConnectionType.NoConnectionType
            // The threshold is read straight from the controller's network config, with no batch
            // computation. With minErrorsInCache of 5 and a count of 3, sending waits for idle to
            // finish.
            val minErrorsInCache = controller.networkConfig.minErrorsInCache
            // Send when enough errors are cached, or when idle has finished with anything cached
            val isTimeToSend = state is EmitterState.Awaiting && isNetworkOk &&
                (count >= minErrorsInCache || count > 0 && isIdleFinished)
            Logger.v(
                "EMITTER",
                "Emitter, is time to send Errors:" + isTimeToSend + ", emitterState:" + state.javaClass.simpleName +
                    ", isNetworkOk:" + isNetworkOk + ", count:" + count + ", minErrorsInCache:" + minErrorsInCache +
                    ", isIdleFinished:" + isIdleFinished
            )
            emit(isTimeToSend)
        }
    }
}
