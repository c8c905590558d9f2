/*
 * Declares storage for sessions and the session configuration. It mixes suspend calls for one-off
 * reads and writes with Flow-returning reads that a caller collects.
 */
package ru.telvolin.analytics.sdk.session

import app.session.SessionConfig
import app.session.model.Session
import kotlinx.coroutines.flow.Flow

interface SessionRepository {
    // region Session
    suspend fun addSession(session: Session)
    suspend fun updateSession(session: Session)
    /**
     * Returns a Flow rather than a single value, so a collector gets the lookup result as a
     * stream; null means no matching session.
     */
    fun getSessionById(sessionId: String): Flow<Session?>
    suspend fun getNewestSession(): Session?
    suspend fun getActiveNewestSession(): Session?
    suspend fun getAllActiveSession(): List<Session>
    suspend fun removeAllNotActiveSession()
    /**
     * List elements are nullable here, unlike in the DAO, which returns non-null entities.
     */
    fun getSessionsByOffset(offset: Int, limit: Int): Flow<List<Session?>>
    fun getCountSessions(): Flow<Int>
    suspend fun clearAllSessions()
    // endregion

    // region SessionConfig
    suspend fun updateSessionConfiguration(newConfig: SessionConfig)
    fun getSessionConfigurationFlow(): Flow<SessionConfig?>
    // endregion
}
