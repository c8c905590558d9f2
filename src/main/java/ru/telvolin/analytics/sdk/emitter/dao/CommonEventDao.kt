package ru.telvolin.analytics.sdk.emitter.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.entity.CommonEventEntity
import kotlinx.coroutines.flow.Flow
import kotlin.math.abs

/**
 * Data access object для всех событий.
 */
@Dao
interface CommonEventDao {

    /**
     * Получить все события из БД.
     */
    @Transaction
    @Query("SELECT * FROM events_table")
    suspend fun getAllEvents(): List<CommonEventEntity>

    /**
     * Получить события пачкой.
     */
    @Transaction
    @Query("SELECT * FROM events_table LIMIT :limit")
    suspend fun getNotSentEventsPageLimit(limit: Int): List<CommonEventEntity>


    /**
     * Вставить событие.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(event: CommonEventEntity) : Long

    /**
     * Удалить событие по уникальному идентификатору.
     */
    @Query("DELETE FROM events_table WHERE id = :id")
    suspend fun removeById(id: Long)

    /**
     * Удалить все события из бд.
     */
    @Query("DELETE FROM events_table")
    suspend fun clearAllEvents()

    /**
     * Удалить события по уникальным идентификаторам.
     */
    @Query("DELETE FROM events_table WHERE id IN (:ids)")
    suspend fun removeByIds(ids: List<Long>)

    /**
     * Удалить событие.
     */
    @Delete
    suspend fun remove(event: CommonEventEntity)

    @Update
    suspend fun update(event: CommonEventEntity)

    /**
     * Обновить список событий.
     */
    @Update
    suspend fun updateList(events: List<CommonEventEntity>)

    /**
     * Получить количество событий, на основе которых были созданы полученные из БД сущности.
     */
    @Query("SELECT COUNT(*) FROM events_table")
    suspend fun getCount(): Int

    /** Очистить статус 'is sending' для всех событий **/
    @Query("UPDATE events_table SET is_sending = 0")
    suspend fun resetSendingStatus()

    /**
     * Получить количество неотправленных событий
     */
    @Query("SELECT COUNT(*) FROM events_table WHERE is_sending = 0")
    suspend fun getNotSentEventsCount(): Int

    /**
     * Удалить самое старое событие в таблице, используется для реализации лимита хранения событий в базе данных.
     */
    @Query("""DELETE FROM events_table WHERE event_id IN (SELECT event_id FROM events_table ORDER BY event_id LIMIT 1)""")
    suspend fun deleteEventWithSmallestId()

    /**
     * Получить пачку событий и пометить их как отправляемые.
     */
    suspend fun getSendingEventsWithLimit(limit: Int): List<CommonEventEntity> {
        val events = getNotSentEventsPageLimit(limit).map { it.copy(isSending = true) }
        updateIsSendingStatus(events.map { it.eventId })
        return events
    }

    /**
     * Вставить событие, предварительно удалив самые старые события сверх лимита.
     */
    suspend fun insertEventWithLimit(event: CommonEventEntity, limit: Int) {
        // Предполагается вставка события, поэтому проверка идет на лимит - 1
        val count = getCount() - (limit - 1)
        val absoluteCount = if (count > 0) abs(count) else 0

        repeat(absoluteCount) {
            deleteEventWithSmallestId()
        }

        insert(event)
    }

    @Query("SELECT COUNT(*) FROM events_table")
    fun getCountFlow(): Flow<Int>

    @Query("SELECT COUNT(*) FROM events_table WHERE is_sending = 0")
    fun getNotSentEventsCountFlow(): Flow<Int>

    @Query("SELECT * FROM events_table")
    fun getAllEventsFlow(): Flow<List<CommonEventEntity>>

    /**
     * Получить события пачкой с офсетом
     */
    @Transaction
    @Query("SELECT * FROM events_table LIMIT :limit OFFSET :offset")
    fun getEventsByOffsetFlow(offset: Int, limit: Int): Flow<List<CommonEventEntity>>

    /**
     * Получить события пачкой.
     */
    @Transaction
    @Query("SELECT * FROM events_table LIMIT :limit")
    fun getNotSentEventsPageLimitFlow(limit: Int): Flow<List<CommonEventEntity>>

    @Query("SELECT * FROM events_table WHERE event_id = :id")
    fun getEventByIdFlow(id: Long): Flow<CommonEventEntity?>

    @Query("SELECT * FROM events_table WHERE event_id = :id")
    suspend fun getEventById(id: Long): CommonEventEntity?

    /**
     * Присвоить статус 'is sending' эвенту
     *
     * @param ids идентификаторы событий
     */
    @Query("UPDATE events_table SET is_sending = 1 WHERE event_id IN (:ids)")
    suspend fun updateIsSendingStatus(ids: List<Long>)
}
