/*
 * Builds a fresh session from the controller's config and foreground flag, numbering it one past
 * the newest stored session, then prunes inactive sessions from the repository and returns the new
 * session without storing it.
 */
package app.session

import app.session.model.Session
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import ru.telvolin.analytics.sdk.logger.Logger
import util.random.RandomStrings

class CreateSession(private val controller: SessionControllerImpl) {
    suspend operator fun invoke(scope: CoroutineScope): Session {
        Logger.d("SESSION", "Session create new")
        // Loading starts concurrently in the caller's scope while the id is generated, and any
        // load failure is rethrown at the await.
        val newestSessionAsync = scope.async { NewestSessionLoader(controller).load() }
        val sessionId = RandomStrings.generateRequestId()
        val sessionIndex = controller.config.backgroundTimeout
        val newest = newestSessionAsync.await()
        // The new session continues the count of the newest stored one
        val sessionCount = (newest?.sessionCount ?: 0) + 1
        val isForeground = controller.isForeground.get()
        val createdAtUnixMs = System.currentTimeMillis()
        val session = Session(
            sessionId = sessionId,
            appId = sessionIndex,
            isForeground = isForeground,
            sessionCount = sessionCount,
            isNewSession = true,
            lastEventTimeSec = createdAtUnixMs / 1000,
            createdAtUnixMs = createdAtUnixMs,
            lifetime = controller.config.lifetime
        )

        // This runs only after the await, so the newest session is read before the inactive ones
        // are removed.
        controller.sessionRepository.removeAllNotActiveSession()

        return session
    }
}
