package ru.telvolin.analytics.sdk.session

import app.session.SessionConfig
import app.session.model.Session
import flow.EmitterFlow

interface SessionController {
    fun startActiveSessionsMonitor()
    suspend fun closeAllActiveSessions()
    suspend fun getActiveSessionForEvent(isSystemEvent: Boolean): Session
    fun getWebSessionQueryItemBlocking(url: String): String
    suspend fun getWebSessionQueryItemAsync(url: String): String
    fun updateSessionConfig(config: SessionConfig)
    fun getCrossLinkRequests() : EmitterFlow<String>
    fun getFpTestRequests() : EmitterFlow<String>
}
