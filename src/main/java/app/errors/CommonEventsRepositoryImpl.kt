/*
 * Adapts a DAO of CommonEventEntity rows to a repository that works with ErrorEvent, copying the
 * fields event, eventId, attemptNumber and isSending across by hand in each direction. Suspend
 * reads wrap the DAO call in runCatching and fall back to an empty list, null or zero, and most of
 * them log under the EVENTS_CACHE tag. Writes catch and drop any exception. Flow reads pass the
 * DAO flow through a wrapper and a catch operator. The status helpers are built on getEventById
 * and update, so each change is a read or copy followed by a separate write.
 */
package app.errors

import app.entity.CommonEventEntity
import app.analytics.queue.ErrorEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import ru.telvolin.analytics.sdk.emitter.dao.CommonEventDao
import ru.telvolin.analytics.sdk.emitter.repositories.CommonEventsRepository
import ru.telvolin.analytics.sdk.logger.Logger

class CommonEventsRepositoryImpl @Inject constructor(
    private val commonEventDao: CommonEventDao
) : CommonEventsRepository {

    /**
     * Inserts through the DAO's limited insert with maxEventsCount as the limit. Any exception is
     * caught and the result is ignored, so the call returns normally even when nothing was stored.
     */
    override suspend fun addEvent(event: ErrorEvent, maxEventsCount: Int) {
        runCatching {
            commonEventDao.insertEventWithLimit(
                event = CommonEventEntity(
                    event = event.event,
                    eventId = event.eventId,
                    attemptNumber = event.attemptNumber,
                    isSending = event.isSending
                ),
                limit = maxEventsCount
            )
        }

    }

    override suspend fun clearAllEvents() {
        runCatching { commonEventDao.clearAllEvents() }

    }

    override suspend fun getAllEvents(): List<ErrorEvent> {
        return runCatching {
            // The mapping runs inside runCatching, so a failure in the query or in building any
            // single ErrorEvent gives an empty list, never a partial one.
            commonEventDao.getAllEvents().map {
                ErrorEvent(
                    event = it.event,
                    eventId = it.eventId,
                    attemptNumber = it.attemptNumber,
                    isSending = it.isSending
                )
            }

        }.getOrElse {
            Logger.e("EVENTS_CACHE", "Parse error", it)
            listOf()
        }
    }

    override fun getAllEventsFlow(): Flow<List<ErrorEvent>> {
        // The DAO method is called as soon as this function runs, so an exception thrown by that
        // call itself is outside the catch operator, which only sees errors raised during
        // collection.
        val allEventsFlow = commonEventDao.getAllEventsFlow()
        return MappedListFlow(allEventsFlow).catch(ListParseErrorHandler())
    }

    /**
     * Returns null both when no row has this id and when the lookup throws. Only the second case
     * is logged.
     */
    override suspend fun getEventById(eventId: Long): ErrorEvent? {
        return runCatching {
            commonEventDao.getEventById(eventId)?.let {
                ErrorEvent(
                    event = it.event,
                    eventId = it.eventId,
                    attemptNumber = it.attemptNumber,
                    isSending = it.isSending
                )
            }

        }.getOrElse {
            Logger.e("EVENTS_CACHE", "Parse error", it)
            null
        }

    }

    override fun getEventByIdFlow(eventId: Long): Flow<ErrorEvent?> {
        val eventByIdFlow = commonEventDao.getEventByIdFlow(eventId)
        return MappedPageFlow(eventByIdFlow).catch(PageParseErrorHandler())
    }


    override fun getEventsByOffsetFlow(
        offset: Int,
        limit: Int
    ): Flow<List<ErrorEvent>> {
        val eventsByOffsetFlow = commonEventDao.getEventsByOffsetFlow(offset, limit)
        return MappedListFlowAlt(eventsByOffsetFlow).catch(EmptyListErrorHandler())
    }

    override suspend fun getCount(): Int {
        return runCatching {
            commonEventDao.getCount()
        }.getOrElse {
            Logger.e("EVENTS_CACHE", "Can't count events", it)
            // Zero is returned for a failed count as well as for an empty table, so callers cannot
            // tell the two apart.
            0
        }
    }

    override fun getEventsCountFlow(): Flow<Int> {
        return commonEventDao.getCountFlow().catch(ZeroCountEmitter())
    }

    override suspend fun getSendingEventsWithLimit(maxEventsCount: Int): List<ErrorEvent> {
        return runCatching {
            commonEventDao.getSendingEventsWithLimit(maxEventsCount).map {
                ErrorEvent(
                    event = it.event,
                    eventId = it.eventId,
                    attemptNumber = it.attemptNumber,
                    isSending = it.isSending
                )
            }

        }.getOrElse {
            Logger.e("EVENTS_CACHE", "Parse error", it)
            listOf()
        }
    }

    override suspend fun update(event: ErrorEvent) {
        runCatching {
            commonEventDao.update(
                CommonEventEntity(
                    event = event.event,
                    eventId = event.eventId,
                    attemptNumber = event.attemptNumber,
                    isSending = event.isSending
                )
            )
        }
    }

    /**
     * The whole batch goes to updateList in one call. An empty input list is passed through
     * unchanged.
     */
    override suspend fun update(events: List<ErrorEvent>) {
        runCatching {
            commonEventDao.updateList(
                events.map {
                    CommonEventEntity(
                        event = it.event,
                        eventId = it.eventId,
                        attemptNumber = it.attemptNumber,
                        isSending = it.isSending
                    )
                }
            )
        }
    }

    /**
     * Bumps the retry counter and clears the sending flag. For example, an event at attemptNumber
     * 2 that is marked sending is written back with 3 and false. If the read fails, the failure is
     * logged as a parse error and this branch then logs "not found".
     */
    override suspend fun updateEventAttemptNumber(eventId: Long) {
        val event = getEventById(eventId)

        if (event != null) {
            val newEvent = event.copy(attemptNumber = event.attemptNumber + 1, isSending = false)
            update(newEvent)
        } else {
            Logger.d("EVENTS_CACHE", "Event with id:$eventId not found")
        }
    }

    override suspend fun setStatusSentForEvents(
        list: List<ErrorEvent>,
        isSending: Boolean
    ): List<ErrorEvent> {
        // Each event is updated on its own, so n events mean n DAO writes. The returned copies
        // keep the input order, whether or not each write succeeded.
        return list.map {
            setStatusSentForEvent(it, isSending)
        }
    }

    override suspend fun setStatusSentForEvent(
        event: ErrorEvent,
        isSending: Boolean
    ): ErrorEvent {
        // Returns the copy with the new flag even if the update threw, because update swallows its
        // errors.
        return event.copy(isSending = isSending).also {
            update(it)
        }
    }

    override fun getNotSentEventsPageLimitFlow(pageSize: Int): Flow<List<ErrorEvent>> {
        val notSentEventsPageLimitFlow = commonEventDao.getNotSentEventsPageLimitFlow(pageSize)
        return MappedListFlowAlt2(notSentEventsPageLimitFlow).catch(EmptyListErrorHandlerAlt())
    }

    override suspend fun removeByIds(eventsIds: List<Long>) {
        runCatching { commonEventDao.removeByIds(eventsIds) }

    }

    override suspend fun removeById(eventId: Long) {
        runCatching {
            commonEventDao.removeById(eventId)
        }

    }

    override suspend fun getNotSendEventsCount(): Int {
        return runCatching {
            // Unlike getCount, a failure here falls back to zero without being logged.
            commonEventDao.getNotSentEventsCount()
        }.getOrDefault(0)
    }

    override fun getNotSendEventsCountFlow(): Flow<Int> {
        return commonEventDao.getNotSentEventsCountFlow().catch(ZeroCountEmitterAlt())
    }

    override suspend fun resetStatusSending() {
        // Delegates the reset of sending flags wholly to the DAO. Any failure is dropped, like the
        // other writes.
        runCatching { commonEventDao.resetSendingStatus() }
    }

}
