/*
 * Declares session handling: starting an active-session monitor, closing active sessions, picking
 * a session for an event, building a query item for a web URL, and exposing two SharedFlows of
 * String requests.
 */
package ru.telvolin.analytics.sdk.session

import app.session.SessionConfig
import app.session.model.Session
import kotlinx.coroutines.flow.SharedFlow

interface SessionController {
    fun startActiveSessionsMonitor()
    suspend fun closeAllActiveSessions()
    suspend fun getActiveSessionForEvent(isLogEvent: Boolean): Session?
    fun getWebSessionQueryItemBlocking(url: String): String
    /**
     * Suspending form of getWebSessionQueryItemBlocking; both take a URL and return a String.
     */
    suspend fun getWebSessionQueryItemAsync(url: String): String
    fun updateSessionConfig(config: SessionConfig)
    val crossLinkRequests: SharedFlow<String>
    val fpTestRequests: SharedFlow<String>
}
