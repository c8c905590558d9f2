/*
 * Stores, reads and removes error events through a DAO and cleans cached crash files once their
 * events are stored. Flow reads wrap the DAO's flows and route upstream exceptions to a catch
 * handler. Suspend reads use runCatching, log any failure and return null, an empty list or zero.
 * Writes copy each ErrorEvent field by field into an ErrorEventEntity and drop any failure without
 * logging.
 */
package app.errors

import app.entity.ErrorEventEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch as catchErrors
import javax.inject.Inject
import app.analytics.queue.ErrorEvent
import ru.telvolin.analytics.sdk.crashes.files.CachedCrashesDataSource
import ru.telvolin.analytics.sdk.emitter.dao.ErrorEventDao
import ru.telvolin.analytics.sdk.emitter.repositories.ErrorEventsRepository
import ru.telvolin.analytics.sdk.logger.Logger

class ErrorEventsRepositoryImpl @Inject constructor(
    private val errorEventDao: ErrorEventDao,
    private val cachedCrashesSource: CachedCrashesDataSource
) : ErrorEventsRepository {

    override fun getAllEventsFlow(): Flow<List<ErrorEvent>> {
        // With catch, only exceptions thrown upstream (by the DAO flow or the wrapper) reach the
        // handler; an exception thrown by the collector still propagates.
        return ItemListFlow(errorEventDao.getAllFlow())
            .catchErrors(EmptyListOnErrorFlow())
    }

    override fun getEventsByOffsetFlow(offset: Int, limit: Int): Flow<List<ErrorEvent>> {
        return ItemListFlowAlt(errorEventDao.getByOffsetFlow(offset, limit))
            .catchErrors(EmptyListOnErrorFlowAlt())
    }


    override fun getEventsCountFlow(): Flow<Int> =
        errorEventDao.getCountFlow()
            .catchErrors(ZeroCountFlow())


    override fun getNotSendEventsCountFlow(): Flow<Int> {
        return errorEventDao.getNotSentCountFlow()
            .catchErrors(ZeroCountFlowAlt())
    }

    override fun getEventByIdFlow(id: Long): Flow<ErrorEvent?> {
        return ItemFlow(errorEventDao.getByIdFlow(id))
            .catchErrors(NullOnErrorFlow())
    }

    /**
     * Returns null both when no row exists and when the read fails, so callers cannot tell these
     * cases apart.
     */
    override suspend fun getEventById(id: Long): ErrorEvent? {
        return kotlin.runCatching {
            errorEventDao.getById(id)?.let { ErrorEvent(it.event, it.eventId, it.attemptNumber, it.isSending) }
        }
            .onFailure { Logger.e("ERRORS_CACHE", "Parse error", it) }
            .getOrNull()
    }

    override suspend fun getSendingEvents(): List<ErrorEvent> {
        return kotlin.runCatching {
            errorEventDao.getSendingEvents()
                .map { ErrorEvent(it.event, it.eventId, it.attemptNumber, it.isSending) }
        }
            .onFailure { Logger.e("ERRORS_CACHE", "Parse error", it) }
            .getOrDefault(emptyList())
    }

    /**
     * Any DAO failure is swallowed without logging, so callers cannot learn that the write was
     * lost.
     */
    override suspend fun update(event: ErrorEvent) {
        runCatching {
            errorEventDao.update(ErrorEventEntity(event.event, event.eventId, event.attemptNumber, event.isSending))
        }
    }

    /**
     * The copy is returned even if the write failed, and the caller's original event keeps its old
     * isSending value.
     */
    override suspend fun updateSendingStatusForEvent(event: ErrorEvent, isSending: Boolean): ErrorEvent {
        val updatedEvent = event.copy(isSending = isSending)
        update(updatedEvent)
        return updatedEvent
    }

    override suspend fun updateSendingStatusForEvents(events: List<ErrorEvent>, isSending: Boolean): List<ErrorEvent> {
        // Each event is written by its own update call rather than through updateList, so one
        // failing write does not stop the others.
        return events.map { updateSendingStatusForEvent(it, isSending) }
    }

    override suspend fun update(events: List<ErrorEvent>) {
        runCatching {
            errorEventDao.updateList(events.map { ErrorEventEntity(it.event, it.eventId, it.attemptNumber, it.isSending) })
        }
    }

    override suspend fun resetStatusSending() {
        runCatching {
            errorEventDao.resetSendingStatus()
        }
    }

    override suspend fun addEvent(event: ErrorEvent, maxCount: Int) {
        runCatching {
            // The crash file name is taken out of the event data and its cached file is cleaned once stored
            val crashFn: String? = event.event.mmEvent.contentObject["ma_cr_fn"] as? String
            if (crashFn != null) {
                event.event.mmEvent.contentObject.remove("ma_cr_fn")
            }
            val result = errorEventDao.insertWithLimit(
                ErrorEventEntity(
                    event.event,
                    event.eventId,
                    event.attemptNumber,
                    event.isSending
                ),
                maxCount
            )
            // The cached file is cleaned only after a non-negative insert result and with a
            // non-empty name; with "" the key is removed but nothing is cleaned.
            if (result >= 0 && crashFn != null && crashFn.isNotEmpty()) {
                cachedCrashesSource.clean(crashFn)
            }
        }
    }

    /**
     * Returns 0 on failure, which looks the same as an empty table.
     */
    override suspend fun getCount(): Int {
        return runCatching { errorEventDao.getCount() }
            .onFailure { Logger.e("ERRORS_CACHE", "Can't count errors", it) }
            .getOrDefault(0)
    }

    override suspend fun removeById(id: Long) {
        runCatching {
            errorEventDao.removeById(id)
        }
    }

    override suspend fun removeByIds(ids: List<Long>) {
        runCatching {
            errorEventDao.removeByIds(ids)
        }
    }

    /**
     * Like the other writes, a failed clear is swallowed, so rows may remain afterwards.
     */
    override suspend fun clearAllErrors() {
        runCatching {
            errorEventDao.clearAllErrors()
        }
    }
}
