/*
 * Turns five source flows into a stream of send decisions for events. Whenever any source emits,
 * the latest values are read back by position, network readiness and emitter state are checked,
 * and a Boolean is emitted. Batch size comes from the controller on every recompute, so its
 * current config applies.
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

class CombinedSendFlow(
    private val flows: Array<Flow<*>>,
    private val controller: EmitterEventControllerImpl
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The flows array must hold, in order, the count, the idle-finished flag, the emitter
        // state, the network config and the connection type. The casts read by index and throw on
        // a mismatch, and nothing is emitted until every source has emitted once.
        collector.combineInternal(flows, { arrayOfNulls<Any?>(flows.size) }) { args ->
            val count = args[0] as Int
            val isIdleFinished = args[1] as Boolean
            val state = args[2] as EmitterState
            val config = args[3] as NetworkConfiguration?
            val type = args[4] as NetworkConnectionType
            val isNetworkOk =
                config?.endPoint != null && config.isNetworkTrafficEnabled && type !is NetworkConnectionType.NoConnectionType
            // Batch size uses the controller's network config, not the config value read from
            // args. For example, with a batch size of 50, a count of 10 sends only once idle has
            // finished, and a count of 0 never sends.
            val batchSize = controller.getBatchSize(controller.networkConfig, count)
            // Send when a full batch is ready, or when idle has finished with anything cached
            val isTimeToSend = state is EmitterState.Awaiting && isNetworkOk &&
                (count >= batchSize || count > 0 && isIdleFinished)
            Logger.v(
                "EMITTER",
                "Emitter, is time to send Events:" + isTimeToSend + ", emitterState:" + state.javaClass.simpleName +
                    ", oversizeState:" + controller.oversizeState.value.javaClass.simpleName + ", isNetworkOk:" +
                    isNetworkOk + ", count:" + count + ", batchSize:" + batchSize + ", isIdleFinished:" +
                    isIdleFinished
            )
            emit(isTimeToSend)
        }
    }
}
