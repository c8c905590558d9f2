/*
 * Controls when and how stored analytics events and error events are sent, using two parallel
 * channels (common and error) that share the same configuration and sending flag. Incoming events
 * go through a shared flow. Send readiness for each channel is the combination of the not-sent
 * count, the sending flag, the channel's own state, the network configuration and the connection
 * type, with repeated values removed. A successful send puts a channel into Awaiting; a failed
 * send grows that channel's retry delay and emits a Retrying timestamp. A graded oversize state
 * shrinks batch sizes while payloads stay too large, and all work is launched as independent
 * coroutines on the io dispatcher.
 */
package app.emitter.send

import javax.inject.Inject

import kotlin.ranges.IntRange

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import app.backoff.jitteredMin as nextRetryDelay
import app.backoff.composeKey as retryTimestamp
import app.mapping.toListRequest
import http.EventBatch
import app.analytics.queue.ErrorEvent as StoredEvent

import ru.telvolin.analytics.sdk.autodata.AutoDataRepository
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.core.datetime.TimeSource
import ru.telvolin.analytics.sdk.emitter.controller.EmitterEventController
import ru.telvolin.analytics.sdk.emitter.controller.EmitterState
import ru.telvolin.analytics.sdk.emitter.controller.EventsOversizeState
import ru.telvolin.analytics.sdk.emitter.repositories.CommonEventsRepository
import ru.telvolin.analytics.sdk.emitter.repositories.EmitterConfigRepository
import ru.telvolin.analytics.sdk.emitter.repositories.ErrorEventsRepository
import ru.telvolin.analytics.sdk.logger.Logger
import ru.telvolin.analytics.sdk.network.repository.NetworkRepository
import ru.telvolin.analytics.sdk.publicapi.config.model.BatchSize

import app.analytics.model.EventRecord
import network2.NetworkConfiguration
import analytics.emitter.EmitterConfiguration

class EmitterEventControllerImpl @Inject constructor(
    internal val commonEventsRepository: CommonEventsRepository,
    internal val errorEventsRepository: ErrorEventsRepository,
    internal val emitterConfigRepository: EmitterConfigRepository,
    internal val autoDataRepository: AutoDataRepository,
    internal val networkRepository: NetworkRepository,
    internal val dispatcherProvider: DispatcherProvider,
    internal val elapsedTimeSource: TimeSource,
    internal val timeSource: TimeSource,
) : EmitterEventController {

    // A new scope on the io dispatcher for every call
    private val ioScope: CoroutineScope
        get() = CoroutineScope(dispatcherProvider.io())

    /**
     * Handle of the common channel's running send, kept so it can be inspected or cancelled; null
     * until a send is launched.
     */
    internal var commonSendJob: Job? = null

    internal var errorSendJob: Job? = null

    private var idleJob: Job? = null

    internal var commonTimeoutJob: Job? = null

    internal var errorTimeoutJob: Job? = null

    /**
     * Last retry delay used by the common channel; null means the next failure starts from the
     * base retry timeout.
     */
    private var commonRetryDelay: Long? = null

    private var errorRetryDelay: Long? = null

    internal var networkConfig = NetworkConfiguration()

    internal var emitterConfig = EmitterConfiguration()

    /**
     * Starts as true, so sending is allowed as soon as the combined flows are collected.
     */
    internal val sendingState: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * One-slot replay with no extra buffer: a late collector gets the latest state at once, and
     * emit suspends while a slow collector still holds the previous value.
     */
    internal val mutableCommonState = MutableSharedFlow<EmitterState>(1, 0, BufferOverflow.SUSPEND)

    internal val sharedCommonState = mutableCommonState.asSharedFlow()

    internal val mutableErrorState = MutableSharedFlow<EmitterState>(1, 0, BufferOverflow.SUSPEND)

    internal val sharedErrorState = mutableErrorState.asSharedFlow()

    internal val oversizeState: MutableStateFlow<EventsOversizeState> = MutableStateFlow(EventsOversizeState.Normal)

    /**
     * No replay and no buffer: emit suspends until every current collector has taken the event,
     * and an event emitted with no collector is lost.
     */
    internal val eventsFlow = MutableSharedFlow<EventRecord>()

    private val commonStateChanges = commonEventsRepository.getNotSendEventsCountFlow().distinctUntilChanged()

    private val errorStateChanges = errorEventsRepository.getNotSendEventsCountFlow().distinctUntilChanged()

    /**
     * Receives this controller together with the five source flows; distinctUntilChanged passes on
     * only real changes of the boolean.
     */
    internal val combinedCommonState: Flow<Boolean> = CombinedSendFlow(
        listOf<Flow<*>>(
            commonStateChanges,
            sendingState,
            sharedCommonState,
            networkRepository.getNetworkConfigurationFlow(),
            networkRepository.getCurrentConnectionType(),
        ).toList().toTypedArray(),
        this,
    ).distinctUntilChanged()

    internal val combinedErrorState: Flow<Boolean> = ErrorsCombinedFlow(
        listOf<Flow<*>>(
            errorStateChanges,
            sendingState,
            sharedErrorState,
            networkRepository.getNetworkConfigurationFlow(),
            networkRepository.getCurrentConnectionType(),
        ).toList().toTypedArray(),
        this,
    ).distinctUntilChanged()

    /**
     * Every observer runs in its own coroutine, so this order only sets the launch order. The
     * event observer starts undispatched so it is collecting before append can be called.
     */
    init {
        Logger.v(LOG_TAG, "Emitter init")
        startEmitterConfigObserver()
        startNetworkConfigObserver()
        startEventFlowObserver()
        startErrorTimeObserver()
        startSendingReset()
        startErrorStateObserver()
        startCommonStateObserver()
        Logger.v(LOG_TAG, "Emitter init complete")
    }

    override suspend fun append(event: EventRecord) {
        // Suspends the caller until the event observer has received the event, because eventsFlow
        // has no buffer.
        eventsFlow.emit(event)
    }

    override fun updateEmitterConfiguration(config: EmitterConfiguration) {
        // An identical configuration is skipped before any coroutine is launched.
        if (emitterConfig == config) return
        ioScope.launch {
            Logger.v(LOG_TAG, "Emitter config update begin")
            // Only logs warnings; the values are still corrected below.
            validateConfig(config)
            // Example: a storage limit of 500 becomes 3000 and 25000 becomes 20000; a retry
            // timeout of 60000 with a maximum of 30000 becomes 30000.
            val updatedConfig = EmitterConfiguration.copyWith(config,
                eventStorageLimit = config.eventStorageLimit.coerceIn(
                    MIN_EMITTER_EVENT_STORAGE_LIMIT,
                    MAX_EMITTER_EVENT_STORAGE_LIMIT
                ),
                idleTimeout = config.idleTimeout,
                sendRetryTimeout = minOf(config.sendRetryTimeout, config.maxSendRetryTimeout),
                maxSendRetryTimeout = config.maxSendRetryTimeout,
            )
            Logger.v(LOG_TAG, "Emitter config update:$updatedConfig")
            // The corrected config is written to the repository, not to the emitterConfig field.
            emitterConfigRepository.updateEmitterConfiguration(updatedConfig)
        }
    }

    override fun updateNetworkConfiguration(config: NetworkConfiguration) {
        // Throws on the caller's thread, before any coroutine is launched.
        if (config.flowId.isEmpty()) {
            throw IllegalArgumentException(
                "FlowId is not initialized. Please pass a not empty value to the MtsAnalyticsConfig(flowId = ...)"
            )
        }
        if (networkConfig == config) {
            return
        }

        var newConfig = config
        val currentFlowId = networkConfig.flowId
        // Once a flowId has been set, it is kept: if the current id is "a" and the new config has
        // "b", the config is applied with "a".
        if (currentFlowId.isNotEmpty() && currentFlowId != config.flowId) {
            Logger.w(LOG_TAG, "Can't change existed flowId:$currentFlowId in runtime")
            newConfig = config.withFlowId(currentFlowId)
        }

        ioScope.launch(block = NetworkConfigUpdateLambda(newConfig, this))
    }

    /**
     * Serializes the events into one request and pairs the bytes with the event ids in the same
     * order as the input list.
     */
    internal fun createEventBatch(events: List<StoredEvent>): EventBatch {
        val request = events.toListRequest()
        Logger.v(LOG_TAG, "toListMessageRequestProto $request")
        val bytes = request.toByteArray()
        return EventBatch(bytes, events.map { it.eventId })
    }

    // Smaller batches while the events are oversized
    internal fun getBatchSize(config: NetworkConfiguration, eventsCount: Int): Int =
        when (oversizeState.value) {
            is EventsOversizeState.High -> BatchSize.SINGLE.count
            is EventsOversizeState.Medium -> BatchSize.BASIC.count
            is EventsOversizeState.Normal ->
                if (eventsCount > config.forceBatchSizeEventsLimit) {
                    // Applies only when the count is strictly above the limit: with a limit of
                    // 100, 101 events uses the forced size and 100 uses the normal batch size.
                    config.forcedBatchSize.count
                } else {
                    config.batchSize.count
                }
        }

    /**
     * Waits for the previous idle job to finish cancelling before launching a new one, so this
     * method never leaves two idle jobs running.
     */
    internal suspend fun restartIdleJob() {
        Logger.v(LOG_TAG, "Idle job restart")
        idleJob?.cancelAndJoin()
        idleJob = ioScope.launch(block = IdleTimeoutLambda(this))
        idleJob?.start()
    }

    internal suspend fun emitErrorState(state: EmitterState) {
        mutableErrorState.emit(state)
    }

    internal suspend fun emitCommonState(state: EmitterState) {
        mutableCommonState.emit(state)
    }

    // Raises the oversize level one step while oversized, back to normal otherwise
    internal fun updateOversizeState(isOversized: Boolean): Unit {
        val state = oversizeState.value
        // The only case left out is oversized while already High, which leaves the state at High.
        // Example: Normal, oversized becomes Medium; oversized again becomes High; any
        // non-oversized call from any level goes back to Normal.
        if (!isOversized || state !is EventsOversizeState.High) {
            if (isOversized && state is EventsOversizeState.Medium) {
                oversizeState.value = EventsOversizeState.High
            } else if (isOversized && state is EventsOversizeState.Normal) {
                oversizeState.value = EventsOversizeState.Medium
            } else if (!isOversized) {
                oversizeState.value = EventsOversizeState.Normal
            }
        }
        return Unit
    }

    /**
     * Returns the job so the caller can keep it, for example in a timeout field, and cancel it
     * later.
     */
    internal fun launchCommonRetryTimer(time: Long): Job =
        ioScope.launch(block = CommonRetryTimer(time, this))

    internal fun launchErrorRetryTimer(time: Long): Job =
        ioScope.launch(block = ErrorRetryTimer(time, this))

    internal fun launchErrorSending(): Job =
        ioScope.launch(block = ErrorSendLambda(this))

    internal fun launchCommonSending(): Job =
        ioScope.launch(block = CommonSendLambda(this))

    internal suspend fun updateErrorState(isSuccess: Boolean) {
        // On success the stored delay is cleared, so the next failure starts again from the base
        // retry timeout.
        if (isSuccess) {
            errorRetryDelay = null
            Logger.v(LOG_TAG, "Emitter update error state:Awaiting")
            mutableErrorState.emit(EmitterState.Awaiting)
            return
        }
        // The next delay comes from the previous delay, the base retry timeout and the maximum,
        // and is stored so repeated failures build on it.
        val retryDelay = nextRetryDelay(
            errorRetryDelay,
            emitterConfig.sendRetryTimeout,
            emitterConfig.maxSendRetryTimeout
        )
        // Wall-clock timeSource is used here, not elapsedTimeSource, so the Retrying value is tied
        // to the current time.
        val retryTime = retryTimestamp(retryDelay, timeSource.now())
        errorRetryDelay = retryDelay
        Logger.v(LOG_TAG, "Emitter update error state:Retrying, time:$retryTime")
        mutableErrorState.emit(EmitterState.Retrying(retryTime))
    }

    /**
     * Same steps as updateErrorState, applied to the common channel's delay and state flow.
     */
    internal suspend fun updateCommonState(isSuccess: Boolean) {
        if (isSuccess) {
            commonRetryDelay = null
            Logger.v(LOG_TAG, "Emitter update common state:Awaiting")
            mutableCommonState.emit(EmitterState.Awaiting)
            return
        }
        val retryDelay = nextRetryDelay(
            commonRetryDelay,
            emitterConfig.sendRetryTimeout,
            emitterConfig.maxSendRetryTimeout
        )
        val retryTime = retryTimestamp(retryDelay, timeSource.now())
        commonRetryDelay = retryDelay
        Logger.v(LOG_TAG, "Emitter update common state:Retrying, time:$retryTime")
        mutableCommonState.emit(EmitterState.Retrying(retryTime))
    }

    private fun validateConfig(config: EmitterConfiguration) {
        // Only warns; updateEmitterConfiguration clamps the value afterwards.
        if (config.sendRetryTimeout > config.maxSendRetryTimeout) {
            Logger.w(
                LOG_TAG,
                "Fix send-retry timeout:${config.sendRetryTimeout}. Can't be greater than:${config.maxSendRetryTimeout}"
            )
        }
        // The bounds are inclusive, matching coerceIn and IntRange, so 3000 and 20000 are both
        // valid.
        if (config.eventStorageLimit < MIN_EMITTER_EVENT_STORAGE_LIMIT ||
            config.eventStorageLimit > MAX_EMITTER_EVENT_STORAGE_LIMIT
        ) {
            Logger.w(
                LOG_TAG,
                "Fix event storage limit:${config.eventStorageLimit}. Should be in:" +
                    IntRange(MIN_EMITTER_EVENT_STORAGE_LIMIT, MAX_EMITTER_EVENT_STORAGE_LIMIT)
            )
        }
    }

    private fun startEmitterConfigObserver() {
        ioScope.launch(block = EmitterConfigLauncher(this))
    }

    private fun startNetworkConfigObserver() {
        ioScope.launch(block = NetworkConfigLauncher(this))
    }

    private fun startEventFlowObserver() {
        // SupervisorJob keeps a failing child from cancelling this scope. UNDISPATCHED runs the
        // collector on the calling thread up to its first suspension, inside init.
        CoroutineScope(SupervisorJob() + dispatcherProvider.io()).launch(start = CoroutineStart.UNDISPATCHED, block = EventFlowLauncher(this))
    }

    private fun startErrorTimeObserver() {
        ioScope.launch(block = ErrorTimeLauncher(this))
    }

    private fun startSendingReset() {
        // Runs in its own supervisor scope, separate from the throwaway ioScope instances.
        CoroutineScope(SupervisorJob() + dispatcherProvider.io()).launch(block = ResetSendingLambda(this))
    }

    private fun startErrorStateObserver() {
        ioScope.launch(block = ErrorStateLauncher(this))
    }

    private fun startCommonStateObserver() {
        // Like the sending reset, the common state observer gets its own supervisor scope.
        CoroutineScope(SupervisorJob() + dispatcherProvider.io()).launch(block = CommonStateLauncher(this))
    }

}

private const val LOG_TAG = "EMITTER"
/**
 * Lower and upper bounds used both to clamp and to check eventStorageLimit.
 */
private const val MIN_EMITTER_EVENT_STORAGE_LIMIT = 3000
private const val MAX_EMITTER_EVENT_STORAGE_LIMIT = 20000
