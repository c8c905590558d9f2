/*
 * Room DAO for the "session" table: insert, update, lookups, deletes and counts. Suspend methods
 * run once per call, and Flow methods re-emit when the table changes. Activity is stored in
 * is_active as 1 or 0.
 */
package ru.telvolin.analytics.sdk.session.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import session.SessionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SessionDao {
    @Insert
    suspend fun insertSession(sessionEntity: SessionEntity)

    @Update
    suspend fun updateSession(session: SessionEntity)

    @Query("SELECT * FROM session WHERE id = :sessionId")
    fun getSessionById(sessionId: String): Flow<SessionEntity?>

    /**
     * Sorting by created_at descending and keeping one row gives the most recently created
     * session, or null when the table is empty.
     */
    @Query("SELECT * FROM session ORDER BY created_at DESC LIMIT 1")
    suspend fun getNewestSession(): SessionEntity?

    @Query("SELECT * FROM session WHERE is_active = 1 ORDER BY created_at DESC LIMIT 1")
    suspend fun getActiveNewestSession(): SessionEntity?

    @Query("SELECT * FROM session WHERE is_active = 1")
    suspend fun getAllActiveSessions(): List<SessionEntity>

    /**
     * The query has no ORDER BY or LIMIT, so it matches every active row, while the return type
     * holds one entity or null.
     */
    @Query("SELECT * FROM session WHERE is_active = 1")
    fun getNewestActiveSessionFlow(): Flow<SessionEntity?>

    @Query("DELETE FROM session WHERE id = :sessionId")
    suspend fun removeSessionBySessionId(sessionId: String)

    /**
     * Keeps only rows with is_active = 1; inactive sessions are dropped in one statement.
     */
    @Query("DELETE FROM session WHERE is_active = 0")
    suspend fun removeAllNotActiveSession()

    @Query("DELETE FROM session")
    suspend fun clearAllSessions()

    /**
     * Pages through the table: offset 20 with limit 10 skips 20 rows and returns at most the next
     * 10.
     */
    @Query("SELECT * FROM session LIMIT :limit OFFSET :offset")
    fun getSessionsByOffset(offset: Int, limit: Int): Flow<List<SessionEntity>>

    @Query("SELECT COUNT(*) FROM session")
    suspend fun getCountSessions(): Int

    /**
     * Same count as getCountSessions, but as a Flow that emits again after writes to the table.
     */
    @Query("SELECT COUNT(*) FROM session")
    fun getCountSessionsFlow(): Flow<Int>
}
