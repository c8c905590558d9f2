package app.emitter.send

import app.analytics.queue.ErrorEvent
import app.mapping.toListRequest
import http.EventBatch
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import ru.telvolin.analytics.sdk.logger.Logger

/** Waits for the common retry time, then lets the common events be sent again. */
class CommonRetryTimer(private val time: Long, private val controller: EmitterEventControllerImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = CommonRetryTimeoutWaiter(time, controller).waitAndEmit()
}

/** Waits for the error retry time, then lets the error events be sent again. */
class ErrorRetryTimer(private val time: Long, private val controller: EmitterEventControllerImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ErrorRetryTimeoutWaiter(time, controller).waitAndEmit()
}

class ErrorSendLambda(private val controller: EmitterEventControllerImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = SendErrorsJob(controller)(scope)
}

/**
 * Sends one batch of stored common events: on a 2xx they are removed, otherwise their attempt
 * count grows and they wait for the retry; a 413 makes the next batches smaller.
 */
class CommonSendLambda(private val controller: EmitterEventControllerImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = controller.commonEventsRepository
        var events = listOf<ErrorEvent>()
        var res = false
        try {
            val count = repository.getNotSendEventsCount()
            events = repository.getSendingEventsWithLimit(controller.getBatchSize(controller.networkConfig, count))
                .orEmpty().filterNotNull()
            if (events.isEmpty()) {
                res = true
                return
            }
            val response = controller.networkRepository.sendRequest(
                controller.createEventBatch(events),
                controller.autoDataRepository.getUserAgent(),
            )
            res = response.isSuccess
            controller.updateOversizeState(response.code == HTTP_TOO_LARGE)
            if (res) {
                repository.removeByIds(events.map { it.eventId })
            } else {
                repository.update(events.map { it.copy(attemptNumber = it.attemptNumber + 1, isSending = false) })
            }
        } catch (e: CancellationException) {
            repository.setStatusSentForEvents(events, false)
        } finally {
            Logger.d("EMITTER", "Emitter send events complete with res:$res")
            controller.updateCommonState(res)
        }
    }
}

/** The errors of one request as the protobuf batch to POST. */
fun List<ErrorEvent>.buildRequest(): EventBatch = EventBatch(toListRequest().toByteArray(), map { it.eventId })

private const val HTTP_TOO_LARGE = 413
