/*
 * Tracks analytics sessions: finds the newest active session in the repository, closes it once it
 * has expired, and otherwise opens a new one whose index the repository assigns. Foreground
 * changes from the lifecycle source and event registrations update timestamps and counters on the
 * stored session. Reads and writes of the current session happen under sessionMutex, so concurrent
 * callers cannot create two sessions at once. Session config is written to the repository and read
 * back into memory through the repository's configuration flow. Subscribers learn of new session
 * ids through fpTestRequests and of web query URLs through crossLinkRequests.
 */
package app.session

import android.os.Process
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

import app.session.model.Session

import coroutines.launchJob

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import ru.telvolin.analytics.sdk.autodata.lifecycle.LifecycleDataSource
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.core.datetime.TimeSource
import ru.telvolin.analytics.sdk.logger.Logger
import ru.telvolin.analytics.sdk.session.SessionController
import ru.telvolin.analytics.sdk.session.SessionRepository

class SessionControllerImpl @Inject internal constructor(
    private val dispatchers: DispatcherProvider,
    private val elapsedTimeSource: TimeSource,
    private val timeSource: TimeSource,
    internal val sessionRepository: SessionRepository,
    private val lifecycle: LifecycleDataSource,
) : SessionController {

    companion object {

        /**
         * Timeouts are in seconds: 900 (15 minutes) and 86400 (one day).
         */
        private const val MIN_TIMEOUT = 15 * 60
        private const val MAX_TIMEOUT = 24 * 60 * 60
    }

    /**
     * Replaced only by values from the repository's configuration flow; new sessions copy their
     * timeouts from it.
     */
    internal var config = SessionConfig()

    /**
     * Lazy, so the sweep closing expired sessions runs only after startActiveSessionsMonitor.
     */
    private val activeSessionsMonitor = launchJob(createScope(), CoroutineStart.LAZY) {
        val sessions = loadActiveSessions()
        Logger.v("SESSION", "Session active count:${sessions.size}, $sessions")
        sessions.forEach {
            if (it.isSessionExpired()) {
                it.closeSession()
            }
        }
    }
    /**
     * Guards get-or-create and foreground updates so the read-check-write on the newest session is
     * not interleaved.
     */
    private val sessionMutex = Mutex()
    /**
     * Last foreground value seen from the lifecycle flow; it starts false, so an initial false
     * emission does not trigger a session update.
     */
    private val isForeground = AtomicBoolean(false)
    private val foregroundMutex = Mutex()

    private val sessionIdFlow = MutableSharedFlow<String>()
    override val fpTestRequests: SharedFlow<String> = sessionIdFlow
    private val webQueryRequests = MutableSharedFlow<String>()
    override val crossLinkRequests: SharedFlow<String> = webQueryRequests

    init {
        Logger.v("SESSION", "Session init")
        observeSessionConfiguration()
        observeForegroundState()
        Logger.v("SESSION", "Session init complete")
    }

    /**
     * Equal configs are skipped; otherwise the clamped config goes to the repository, and
     * this.config changes only when the repository flow emits it back.
     */
    override fun updateSessionConfig(config: SessionConfig) {
        if (this.config == config) {
            return
        }
        createScope().launch {
            Logger.d("SESSION", "Session config update begin")
            validateConfig(config)
            // Out-of-range values are clamped, not rejected: a backgroundTimeout of 60 becomes
            // 900, and a lifetime of 100000 becomes 86400; lifetime has no lower bound.
            val newConfig = SessionConfig(
                lifetime = config.lifetime.coerceAtMost(MAX_TIMEOUT),
                backgroundTimeout = config.backgroundTimeout.coerceIn(MIN_TIMEOUT, MAX_TIMEOUT),
                activeTimeout = config.activeTimeout.coerceIn(MIN_TIMEOUT, MAX_TIMEOUT),
            )
            sessionRepository.updateSessionConfiguration(newConfig)
            Logger.d("SESSION", "Session config update complete")
        }
    }

    /**
     * Only logs warnings; the clamping in updateSessionConfig does the correcting.
     */
    private fun validateConfig(config: SessionConfig) {
        if (config.backgroundTimeout !in MIN_TIMEOUT..MAX_TIMEOUT) {
            Logger.w(
                "SESSION",
                "Fix background timeout:${config.backgroundTimeout}. Should be in:${MIN_TIMEOUT..MAX_TIMEOUT}"
            )
        }
        if (config.activeTimeout !in MIN_TIMEOUT..MAX_TIMEOUT) {
            Logger.w(
                "SESSION",
                "Fix active timeout:${config.activeTimeout}. Should be in:${MIN_TIMEOUT..MAX_TIMEOUT}"
            )
        }
        if (config.lifetime > MAX_TIMEOUT) {
            Logger.w("SESSION", "Fix max lifetime:${config.lifetime}. Can't be greater than:$MAX_TIMEOUT")
        }
    }

    override suspend fun getWebSessionQueryItemAsync(url: String): String {
        Logger.d("SESSION", "Session web query item async url:$url")
        webQueryRequests.emit(url)
        return withContext(dispatchers.io()) {
            sessionMutex.withLock { getOrCreateSession(forEvent = false, isLogEvent = false) }.sessionId
        }
    }

    override fun getWebSessionQueryItemBlocking(url: String): String {
        Logger.d("SESSION", "Session web query item blocking url:$url")
        // Emit on a MutableSharedFlow with no buffer suspends until subscribers take the value, so
        // it runs in its own scope instead of inside runBlocking.
        createScope().launch { webQueryRequests.emit(url) }
        // Blocks the calling thread until the session lookup or creation finishes on the io
        // dispatcher.
        return runBlocking {
            withContext(dispatchers.io()) {
                sessionMutex.withLock { getOrCreateSession(forEvent = false, isLogEvent = false) }.sessionId
            }
        }
    }

    /**
     * Log events do not advance the event index, and the returned session gets eventIndexInSession
     * set to 0 after getOrCreateSession has written it.
     */
    override suspend fun getActiveSessionForEvent(isLogEvent: Boolean): Session? {
        return sessionMutex.withLock {
            getOrCreateSession(forEvent = true, isLogEvent = isLogEvent)
                .also { session -> if (isLogEvent) session.eventIndexInSession = 0 }
        }
    }

    override fun startActiveSessionsMonitor() {
        Logger.v("SESSION", "Session active monitor start")
        activeSessionsMonitor.start()
    }

    override suspend fun closeAllActiveSessions() {
        loadActiveSessions().forEach { it.closeSession() }
    }

    private suspend fun loadActiveSessions(): List<Session> =
        sessionRepository.getAllActiveSession()

    /**
     * Each call makes a new scope with its own Job on the io dispatcher, unconnected to any
     * caller's scope.
     */
    private fun createScope(): CoroutineScope = CoroutineScope(
        Job() + dispatchers.io()
    )

    /**
     * Timestamps are in milliseconds and timeouts in seconds, hence the factor of 1000; the
     * lifetime check uses timeSource, while the other checks use elapsedTimeSource. Example: with
     * backgroundTimeout 900, a backgroundTimeStart of 1000 expires once now passes 901000. A start
     * more than one timeout ahead of now also counts as expired, for when the elapsed clock is
     * behind the stored value. Zero start values disable their check.
     */
    private fun Session.isSessionExpired(): Boolean {
        val now = elapsedTimeSource.now()
        if (
            startTimestamp > 0 && startTimestamp + lifetime * 1000 < timeSource.now() ||
            backgroundTimeStart > 0 && backgroundTimeStart + backgroundTimeout * 1000 < now ||
            backgroundTimeStart > now + backgroundTimeout * 1000 ||
            sessionActiveTimeStart > 0 && sessionActiveTimeStart + sessionActiveTimeout * 1000 < now ||
            sessionActiveTimeStart > now + sessionActiveTimeout * 1000
        ) {
            return true
        }
        return false
    }

    /**
     * As a side effect, an expired newest session is written back as inactive before null is
     * returned.
     */
    private suspend fun getValidActiveSession(): Session? {
        Logger.v("SESSION", "Session filter valid")
        return sessionRepository.getActiveNewestSession()?.let { session ->
            if (session.isSessionExpired()) {
                Logger.d("SESSION", "Session close invalid")
                session.closeSession()
                null
            } else {
                session
            }
        }
    }

    /**
     * Writes an inactive copy; the receiver itself is left unchanged.
     */
    private suspend fun Session.closeSession() {
        copy(
            isActive = false,
        ).also { session ->
            Logger.v(
                "SESSION",
                "Session close index:${session.sessionIndex}, id:${session.sessionId} start"
            )
            sessionRepository.updateSession(session)
            Logger.v("SESSION", "Session closed:$session")
        }
    }

    /**
     * Does nothing when there is no valid active session. Going to background stamps the start
     * time and counts the transition, and returning clears backgroundTimeStart to 0, which
     * switches off the background expiry check.
     */
    internal suspend fun setForeground(foreground: Boolean) {
        Logger.v("SESSION", "Session set foreground:$foreground")
        getValidActiveSession()?.let { session ->
            val updated = if (foreground) {
                session.copy(
                    backgroundTimeStart = 0L,
                    isForeground = true,
                )
            } else {
                session.copy(
                    backgroundTimeStart = elapsedTimeSource.now(),
                    backgroundCount = session.backgroundCount + 1,
                    isForeground = false,
                )
            }
            sessionRepository.updateSession(updated)
        }
    }

    /**
     * Updates isForeground under its own mutex, separately from the session lock.
     */
    internal suspend fun applyForegroundState(foreground: Boolean) {
        foregroundMutex.withLock {
            isForeground.set(foreground)
        }
    }

    /**
     * The caller must hold sessionMutex.
     */
    private suspend fun getOrCreateSession(forEvent: Boolean, isLogEvent: Boolean): Session {
        val pid = Process.myPid()
        Logger.v("SESSION", "[$pid] Session get or create, forEvent:$forEvent")
        var isNewSession = false
        val activeSession = getValidActiveSession() ?: coroutineScope {
            // sessionIndex 0 is a placeholder; the real index comes from the repository after
            // saving.
            Session(
                sessionIndex = 0,
                sessionId = UUID.randomUUID().toString(),
                startTimestamp = timeSource.now(),
                eventIndexInSession = 0,
                backgroundTimeStart = 0,
                backgroundCount = 0,
                isForeground = true,
                backgroundTimeout = config.backgroundTimeout,
                sessionActiveTimeout = config.activeTimeout,
                lifetime = config.lifetime,
                sessionActiveTimeStart = 0
            )
        }.also { isNewSession = true }
        // Only event calls change the session: non-log events increment the index, and every event
        // refreshes the active-time stamp that the active timeout counts from.
        if (forEvent) {
            if (!isLogEvent) {
                // Increase event index
                activeSession.eventIndexInSession++
            }
            // Store time of last event registration
            activeSession.sessionActiveTimeStart = elapsedTimeSource.now()
        }
        if (isNewSession) {
            // The newest active session read back right after the insert is taken to be the one
            // just added, and its index and id are used from it.
            sessionRepository.addSession(activeSession)
            // Read the saved session back to get its index
            val savedSession = sessionRepository.getActiveNewestSession()
            if (savedSession == null) {
                Logger.e("SESSION", "Session fail to save new session id:${activeSession.sessionId}")
            } else {
                activeSession.sessionIndex = savedSession.sessionIndex
                // Notify subscribers that a new session has been opened
                sessionIdFlow.emit(savedSession.sessionId)
                Logger.v(
                    "SESSION",
                    "Session started new, index:${savedSession.sessionIndex}, id:${savedSession.sessionId}"
                )
            }
        } else {
            // An existing session is written only when an event changed it; web query lookups
            // leave it as stored.
            if (forEvent) {
                sessionRepository.updateSession(activeSession)
            }
        }
        return activeSession
    }

    /**
     * A session update runs only when the emitted value differs from the last one seen, so
     * repeated emissions of the same state do not count another background.
     */
    private fun observeForegroundState() {
        createScope().launch {
            lifecycle.isForegroundFlow().collect { foreground ->
                val correctOrder = foreground != isForeground.get()
                applyForegroundState(foreground)
                sessionMutex.withLock {
                    if (correctOrder) {
                        setForeground(foreground)
                    }
                }
            }
        }
    }

    /**
     * Null emissions are ignored and keep the current config.
     */
    private fun observeSessionConfiguration() {
        createScope().launch {
            sessionRepository.getSessionConfigurationFlow().collect { config ->
                this@SessionControllerImpl.config = config ?: return@collect
            }
        }
    }
}
