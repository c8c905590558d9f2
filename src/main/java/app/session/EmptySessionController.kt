/*
 * Provides a session controller that does nothing: its config and monitor calls are empty, its
 * request flows expose shared flows whose mutable sources are not kept, and its lookups return a
 * default Session or an empty string.
 */
package app.session

import app.session.model.Session
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.telvolin.analytics.sdk.logger.Logger
import ru.telvolin.analytics.sdk.session.SessionController

class EmptySessionController: SessionController {

    /**
     * No reference to the mutable flow is kept, so nothing can emit and collectors simply wait.
     */
    override val fpTestRequests: SharedFlow<String> = MutableSharedFlow<String>().asSharedFlow()

    override val crossLinkRequests: SharedFlow<String> = MutableSharedFlow<String>().asSharedFlow()

    init {
        Logger.v("a", "Session init, empty controller")
    }

    override fun updateSessionConfig(newConfig: SessionConfig) {
    }

    override fun startActiveSessionsMonitor() {
    }

    override suspend fun closeAllActiveSessions() {
    }

    /**
     * A new default Session is built on every call, whatever isLogEvent is.
     */
    override suspend fun getActiveSessionForEvent(isLogEvent: Boolean): Session {
        return Session()
    }

    override suspend fun getWebSessionQueryItemAsync(domainName: String): String {
        return ""
    }

    override fun getWebSessionQueryItemBlocking(url: String): String {
        return ""
    }

}
