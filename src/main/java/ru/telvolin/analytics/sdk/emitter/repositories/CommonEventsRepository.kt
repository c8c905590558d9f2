/*
 * Declares a store of ErrorEvent items. It has one-shot suspend calls to add, read, update, change
 * the sending status of and remove events. It also has Flow-returning queries for full lists,
 * offset pages, counts and single items.
 */
package ru.telvolin.analytics.sdk.emitter.repositories

import app.analytics.queue.ErrorEvent
import kotlinx.coroutines.flow.Flow

interface CommonEventsRepository {
    suspend fun getAllEvents(): List<ErrorEvent?>
    suspend fun addEvent(event: ErrorEvent, limit: Int)
    suspend fun removeById(id: Long)
    suspend fun getEventById(id: Long): ErrorEvent?
    suspend fun updateEventAttemptNumber(eventId: Long)
    /**
     * Both the list and its entries are nullable, so callers must handle a missing result as well
     * as missing elements.
     */
    suspend fun getSendingEventsWithLimit(limit: Int): List<ErrorEvent?>?
    suspend fun setStatusSentForEvents(events: List<ErrorEvent>, isSending: Boolean): List<ErrorEvent?>?
    suspend fun setStatusSentForEvent(event: ErrorEvent, isSending: Boolean): ErrorEvent?
    suspend fun resetStatusSending()
    suspend fun clearAllEvents()
    suspend fun update(event: ErrorEvent)
    suspend fun update(events: List<ErrorEvent>)
    suspend fun removeByIds(ids: List<Long>)
    suspend fun getNotSendEventsCount(): Int
    suspend fun getCount(): Int
    fun getAllEventsFlow(): Flow<List<ErrorEvent?>>
    /**
     * The offset and limit select a page of events rather than the whole set.
     */
    fun getEventsByOffsetFlow(offset:Int,limit:Int): Flow<List<ErrorEvent?>>
    fun getEventsCountFlow(): Flow<Int>
    fun getNotSendEventsCountFlow(): Flow<Int>
    fun getEventByIdFlow(id: Long): Flow<ErrorEvent?>
    fun getNotSentEventsPageLimitFlow(limit: Int):Flow<List<ErrorEvent?>?>
}
