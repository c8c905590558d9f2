package session

import app.session.model.Session

object SessionMapper {
    fun toSession(entity: SessionEntity) = Session(
        sessionId = entity.sessionId,
        sessionIndex = entity.sessionIndex,
        backgroundTimeStart = entity.backgroundTimeStart,
        backgroundTimeout = entity.backgroundTimeout,
        backgroundCount = entity.backgroundCount,
        isForeground = entity.isForeground,
        sessionActivationsCount = entity.sessionCountActionForCurrentSession,
        sessionCount = entity.sessionCountForDevice,
        eventIndexInSession = entity.eventIndexInSession,
        isActive = entity.isActive,
        sessionActiveTimeStart = entity.sessionActiveTime,
        sessionActiveTimeout = entity.sessionActiveTimeout,
        startTimestamp = entity.startTimestamp,
        lifetime = entity.lifetime,
    )
}
