/*
 * Implements SessionRepository by converting between the domain Session and SessionConfig types
 * and the entity rows of two DAOs. Suspend methods wrap each DAO call in runCatching.
 * Flow-returning methods attach a catch operator that emits one fallback value and then completes.
 * Session entities become domain objects through SessionMapper.toSession, while domain-to-entity
 * conversion and all config conversion are written out here.
 */
package app.session

import app.session.model.Session
import javax.inject.Inject
import session.SessionConfigEntity
import session.SessionEntity
import session.SessionMapper
import ru.telvolin.analytics.sdk.session.SessionRepository
import ru.telvolin.analytics.sdk.session.data.dao.SessionConfigurationDao
import ru.telvolin.analytics.sdk.session.data.dao.SessionDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.`catch`
import kotlinx.coroutines.flow.map

// Storage errors are swallowed: writes are dropped, reads fall back to null or empty values.
class SessionRepositoryImpl @Inject constructor(
    private val sessionDao: SessionDao,
    private val sessionConfigDao: SessionConfigurationDao
) : SessionRepository {
    /**
     * Several names differ between the domain and entity types: sessionActivationsCount is stored
     * as sessionCountActionForCurrentSession, sessionCount as sessionCountForDevice, and
     * sessionActiveTimeStart as sessionActiveTime. updateSession repeats this mapping, so the two
     * must be changed together.
     */
    override suspend fun addSession(session: Session) {
        kotlin.runCatching {
            sessionDao.insertSession(
                SessionEntity(
                    sessionId = session.sessionId,
                    sessionIndex = session.sessionIndex,
                    backgroundTimeStart = session.backgroundTimeStart,
                    backgroundTimeout = session.backgroundTimeout,
                    backgroundCount = session.backgroundCount,
                    isForeground = session.isForeground,
                    sessionCountActionForCurrentSession = session.sessionActivationsCount,
                    sessionCountForDevice = session.sessionCount,
                    eventIndexInSession = session.eventIndexInSession,
                    isActive = session.isActive,
                    sessionActiveTime = session.sessionActiveTimeStart,
                    sessionActiveTimeout = session.sessionActiveTimeout,
                    startTimestamp = session.startTimestamp,
                    lifetime = session.lifetime
                )
            )
        }
    }

    override suspend fun clearAllSessions() {
        kotlin.runCatching {
            sessionDao.clearAllSessions()
        }
    }

    override suspend fun getActiveNewestSession(): Session? {
        return kotlin.runCatching {
            // A missing row and a failed read both give null, so callers cannot tell "no active
            // session" from an error.
            sessionDao.getActiveNewestSession()?.let { SessionMapper.toSession(it) }
        }.getOrNull()
    }

    override suspend fun getAllActiveSession(): List<Session> {
        // If the DAO call or the mapping of any single entity throws, the whole result becomes an
        // empty list, never a partial one.
        return kotlin.runCatching {
            sessionDao.getAllActiveSessions().map { SessionMapper.toSession(it) }
        }.getOrElse { emptyList() }
    }

    override fun getCountSessions(): Flow<Int> {
        // catch only intercepts upstream exceptions, and after emitting 0 the flow completes, so
        // it stops reporting later count changes.
        return sessionDao.getCountSessionsFlow().`catch` { emit(0) }
    }

    override suspend fun getNewestSession(): Session? {
        return kotlin.runCatching {
            sessionDao.getNewestSession()?.let { SessionMapper.toSession(it) }
        }.getOrNull()
    }

    override fun getSessionById(sessionId: String): Flow<Session?> {
        // An unknown id emits null on each DAO emission and the flow stays live; an exception also
        // emits null, but then the flow ends.
        return sessionDao.getSessionById(sessionId)
            .map { it?.let { SessionMapper.toSession(it) } }
            .`catch` { emit(null) }
    }

    override fun getSessionConfigurationFlow(): Flow<SessionConfig?> {
        return sessionConfigDao.getSessionConfigurationFlow().map {
            if (it != null) {
                // The entity fields are copied by name here; the reverse direction in
                // updateSessionConfiguration uses positional arguments.
                return@map SessionConfig(
                    backgroundTimeout = it.backgroundTimeout,
                    activeTimeout = it.activeTimeout,
                    lifetime = it.lifetime,
                    id = it.id,
                )
            } else {
                // Emitted when the DAO reports no configuration row.
                return@map null
            }
        }.`catch` {
            emit(null)
        }
    }

    override fun getSessionsByOffset(offset: Int, count: Int): Flow<List<Session?>> {
        // Null elements from the DAO stay null in place, so list positions still match the offset
        // window.
        return sessionDao.getSessionsByOffset(offset, count).map { list ->
            list.map { it?.let { SessionMapper.toSession(it) } }
        }.`catch` { emit(emptyList()) }
    }

    override suspend fun removeAllNotActiveSession() {
        kotlin.runCatching {
            sessionDao.removeAllNotActiveSession()
        }
    }

    override suspend fun updateSession(session: Session) {
        kotlin.runCatching {
            // Named arguments make the differing order of lifetime and startTimestamp from
            // addSession harmless.
            sessionDao.updateSession(
                SessionEntity(
                    sessionId = session.sessionId,
                    sessionIndex = session.sessionIndex,
                    backgroundTimeStart = session.backgroundTimeStart,
                    backgroundTimeout = session.backgroundTimeout,
                    backgroundCount = session.backgroundCount,
                    isForeground = session.isForeground,
                    sessionCountActionForCurrentSession = session.sessionActivationsCount,
                    sessionCountForDevice = session.sessionCount,
                    eventIndexInSession = session.eventIndexInSession,
                    isActive = session.isActive,
                    sessionActiveTime = session.sessionActiveTimeStart,
                    sessionActiveTimeout = session.sessionActiveTimeout,
                    lifetime = session.lifetime,
                    startTimestamp = session.startTimestamp,
                )
            )
        }
    }

    override suspend fun updateSessionConfiguration(sessionConfig: SessionConfig) {
        kotlin.runCatching {
            // The arguments are positional, so this order must match the SessionConfigEntity
            // constructor. If adjacent parameters share a type, swapping them would compile but
            // store values in the wrong columns.
            sessionConfigDao.updateSessionConfiguration(
                SessionConfigEntity(
                    sessionConfig.backgroundTimeout,
                    sessionConfig.activeTimeout,
                    sessionConfig.lifetime,
                    sessionConfig.id,
                )
            )
        }
    }
}
