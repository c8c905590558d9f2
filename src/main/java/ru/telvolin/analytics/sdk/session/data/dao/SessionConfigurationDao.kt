/*
 * Room data access for the session configuration: updates an existing row and streams the
 * session_config table as a Flow.
 */
package ru.telvolin.analytics.sdk.session.data.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import session.SessionConfigEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SessionConfigurationDao {
    /**
     * Room matches by primary key; with no matching row nothing is written.
     */
    @Update
    suspend fun updateSessionConfiguration(newConfig: SessionConfigEntity)

    /**
     * Emits null while the table is empty, and again after each change to the table.
     */
    @Query("SELECT * FROM session_config")
    fun getSessionConfigurationFlow(): Flow<SessionConfigEntity?>
}
