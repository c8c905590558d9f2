/*
 * Stores each incoming event record. It restarts the controller's idle job, wraps the record in an
 * ErrorEvent and routes it by event type. Error types go to the error repository and all other
 * types to the common one, each with its own storage limit from the current emitter configuration.
 */
package app.emitter.send

import app.analytics.queue.ErrorEvent
import kotlinx.coroutines.flow.FlowCollector
import app.analytics.model.EventRecord
import ru.telvolin.analytics.sdk.emitter.repositories.CommonEventsRepository
import ru.telvolin.analytics.sdk.emitter.repositories.ErrorEventsRepository
import ru.telvolin.analytics.sdk.logger.Logger

class NewEventCollector(
    private val controller: EmitterEventControllerImpl
) : FlowCollector<EventRecord> {

    override suspend fun emit(value: EventRecord) {
        // Restarted before storing, so every record resets the idle job whatever its type.
        controller.restartIdleJob()

        val event = ErrorEvent(value)
        val type = event.event.mmEvent.eventType
        Logger.d("EMITTER", "On new event, type:$type")

        // Error events are stored separately with their own storage limit
        when (type) {
            "sdk_error",
            "error",
            "custom_error" -> {
                val repository: ErrorEventsRepository = controller.errorEventsRepository
                repository.addEvent(event, controller.emitterConfig.errorsStorageLimit)
            }

            else -> {
                val repository: CommonEventsRepository = controller.commonEventsRepository
                repository.addEvent(event, controller.emitterConfig.eventStorageLimit)
            }
        }
    }
}
