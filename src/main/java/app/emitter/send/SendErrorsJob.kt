/*
 * Sends stored error events to the network in concurrent batches and reports overall success to
 * the controller. It reads the pending events, tags each with the stored count and the storage
 * limit, and splits them into batches of the configured size. Each batch is sent on the io
 * dispatcher, and the outcome of each batch is collected into a shared list.
 */
package app.emitter.send

import app.analytics.queue.ErrorEvent
import events.EventParams
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import ru.telvolin.analytics.sdk.logger.Logger

class SendErrorsJob(
    private val controller: EmitterEventControllerImpl,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        Logger.d("EMITTER", "Emitter send errors start")
        // Synchronized because each batch's async block adds to this list from its own coroutine.
        val result = Collections.synchronizedList(mutableListOf<Boolean>())
        var errorsEvents = listOf<ErrorEvent>()
        // Stays false unless every step completes, so any exception or cancellation reports
        // failure.
        var res = false
        try {
            val count = scope.async {
                controller.errorEventsRepository.getCount()
            }.await()

            Logger.v("EMITTER", "Emitter errors left:$count")
            errorsEvents = controller.errorEventsRepository.getSendingEvents()
            errorsEvents.map {
                EventParams.fromEvent(it)
                    .withParam("ma_max_mc", count)
                    .withParam(
                        "ma_mc_cache_limit",
                        controller.emitterConfig.errorsStorageLimit,
                    )
            }.let { events ->
                events.chunked(controller.networkConfig.errorBatchSize.count).map { errors ->
                    scope.async(controller.dispatcherProvider.io()) {
                        // Shadows the outer res; only the combined result at the end updates the
                        // outer one.
                        val res = controller.networkRepository.sendRequest(
                            errors.buildRequest(),
                            controller.autoDataRepository.getUserAgent(),
                        )
                        if (res.isSuccess) {
                            controller.errorEventsRepository.removeByIds(errors.map { it.eventId })
                        } else {
                            // A failed batch stays stored with its attempt number increased and
                            // its sending flag cleared.
                            controller.errorEventsRepository.update(
                                errors.map {
                                    it.copy(attemptNumber = it.attemptNumber + 1, isSending = false)
                                },
                            )
                        }

                        result.add(res.isSuccess)
                    }
                }.awaitAll()
            }
            // With no events the list stays empty and all returns true, so an empty run counts as
            // success.
            res = result.all { it }
        } catch (e: CancellationException) {
            // Cancelled events are released for a later attempt
            controller.errorEventsRepository.updateSendingStatusForEvents(
                errorsEvents,
                false,
            )
        } finally {
            Logger.d("EMITTER", "Emitter send errors complete with res:$res")
            // Runs after success, cancellation or any other exception.
            controller.updateErrorState(res)
        }
    }
}
