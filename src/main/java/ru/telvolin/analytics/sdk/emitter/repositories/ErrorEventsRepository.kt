/*
 * Declares a repository for ErrorEvent items. It has suspend calls to add, read, update, flag and
 * remove events, and Flow queries for lists, pages, counts and single events.
 */
package ru.telvolin.analytics.sdk.emitter.repositories

import app.analytics.queue.ErrorEvent
import kotlinx.coroutines.flow.Flow

interface ErrorEventsRepository {
    fun getAllEventsFlow(): Flow<List<ErrorEvent?>>
    /**
     * Unlike the nullable results elsewhere in this interface, this returns a non-null list of
     * non-null events.
     */
    suspend fun getSendingEvents(): List<ErrorEvent>
    suspend fun getEventById(id: Long): ErrorEvent?
    suspend fun removeById(id: Long)
    suspend fun update(events: List<ErrorEvent>)
    suspend fun removeByIds(ids: List<Long>)
    suspend fun clearAllErrors()
    suspend fun addEvent(event: ErrorEvent, limit: Int)
    suspend fun getCount(): Int
    suspend fun resetStatusSending()
    fun getEventsByOffsetFlow(offset:Int,limit:Int):Flow<List<ErrorEvent?>>

    /**
     * The isSending argument is the status value to apply to every event in the given list.
     */
    suspend fun updateSendingStatusForEvents(events: List<ErrorEvent>, isSending: Boolean): List<ErrorEvent?>?
    suspend fun updateSendingStatusForEvent(event: ErrorEvent, isSending: Boolean): ErrorEvent?
    suspend fun update(event: ErrorEvent)

    fun getEventsCountFlow(): Flow<Int>
    fun getNotSendEventsCountFlow():Flow<Int>
    fun getEventByIdFlow(id:Long):Flow<ErrorEvent?>
}
