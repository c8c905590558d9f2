/*
 * Declares the storage operations for error events. Every member except two has no body. The two
 * default methods build on the others: getSendingEvents reads unsent rows and flags them through
 * updateIsSendingStatus, and insertWithLimit trims old rows through getCount and
 * deleteWithSmallestId before calling insert.
 */
package ru.telvolin.analytics.sdk.emitter.dao

import app.entity.ErrorEventEntity
import kotlinx.coroutines.flow.Flow
import kotlin.math.absoluteValue

@Suppress("TooManyFunctions")

interface ErrorEventDao {
    suspend fun insert(event: ErrorEventEntity): Long

    abstract suspend fun getById(id: Long): ErrorEventEntity?

    fun getAllFlow(): Flow<List<ErrorEventEntity>>

    suspend fun update(event: ErrorEventEntity)

    suspend fun updateList(events: List<ErrorEventEntity>)

    abstract suspend fun getNotSent(): List<ErrorEventEntity>

    // Takes the events not sent yet, marks them as sending and returns them
    suspend fun getSendingEvents(): List<ErrorEventEntity> {
        // Each copy keeps only event, eventId and attemptNumber and sets isSending to true, so
        // fields not passed here are not carried over from the stored row.
        val events = getNotSent().map {
            ErrorEventEntity(
                event = it.event,
                eventId = it.eventId,
                attemptNumber = it.attemptNumber,
                isSending = true
            )
        }
        // The flag is written to storage by id after the copies are built, so the returned list
        // already carries the new status without a second read.
        updateIsSendingStatus(events.map { it.eventId })
        return events
    }

    abstract suspend fun removeById(id: Long)

    abstract suspend fun removeByIds(ids: List<Long>)

    abstract suspend fun clearAllErrors()

    suspend fun getCount(): Int

    fun getByOffsetFlow(offset: Int, limit: Int): Flow<List<ErrorEventEntity>>

    abstract fun getByIdFlow(id: Long): Flow<ErrorEventEntity?>

    abstract fun getNotSentCountFlow(): Flow<Int>

    abstract fun getCountFlow(): Flow<Int>

    // Removes the oldest events so that the new one fits within the limit
    suspend fun insertWithLimit(event: ErrorEventEntity, limit: Int): Long {
        val count = getCount()
        // Reserves one slot for the new row. For example, count 10 and limit 10 gives 1 deletion,
        // which leaves 9 rows before the insert brings the total back to 10. When count is below
        // limit - 1 the result is negative and nothing is deleted.
        val eventsToDelete = count - (limit - 1)

        if (eventsToDelete > 0) {
            for (i in 0 until eventsToDelete.absoluteValue) {
                // There is one call per surplus row, and each call drops the current smallest id.
                deleteWithSmallestId()
            }
        }

        // Returns the Long result of insert for the new row.
        return insert(event)
    }

    abstract suspend fun deleteWithSmallestId()

    abstract suspend fun updateIsSendingStatus(ids: List<Long>)

    abstract suspend fun resetSendingStatus()
}
