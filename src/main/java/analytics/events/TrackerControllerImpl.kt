/*
 * Collects analytics from public track calls, authentication, fingerprint and cross-link requests,
 * new installations and stored crashes. Each becomes an EventRecord and goes into one shared flow,
 * whose collector appends it to the emitter controller. Log and install records are appended
 * unchanged; any other type is first rebuilt by EventBuilder on the IO dispatcher. Construction
 * closes leftover active sessions, applies logger and crash settings from the current config, and
 * subscribes the collectors. start() then runs once to begin session monitoring, send an install
 * event for a new installation and replay saved crashes.
 */
package analytics.events

import android.location.Location
import app.analytics.model.AppStatic2
import app.analytics.model.ClientMeta
import app.analytics.model.EventRecord
import app.analytics.model.MmEvent2
import app.analytics.toInternalEvent
import app.crashreport.toEventRecords
import diagnostics.crash.CrashConfiguration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telvolin.analytics.sdk.autodata.AutoDataRepository
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.crashes.CrashesRepository
import ru.telvolin.analytics.sdk.emitter.controller.EmitterEventController
import ru.telvolin.analytics.sdk.events.contract.ETypeInternal
import ru.telvolin.analytics.sdk.logger.Logger
import ru.telvolin.analytics.sdk.publicapi.event.Event
import ru.telvolin.analytics.sdk.session.SessionController
import ru.telvolin.analytics.sdk.tracker.TrackerController
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Track, location and start calls return at once and do their work in coroutines on the IO
 * dispatcher. Config updates and their logger and crash settings run on the caller's thread.
 */
@SuppressWarnings("TooManyFunctions")
class TrackerControllerImpl(
    private val dispatchers: DispatcherProvider,
    private val emitterEventController: EmitterEventController,
    internal val sessionController: SessionController,
    internal val autoDataRepository: AutoDataRepository,
    private val crashesRepository: CrashesRepository
) : TrackerController {

    /**
     * Within this class it is read only by isResumed. start() forces it to true, and
     * compare-and-set in pause/resume means only an actual change is logged.
     */
    private val resumed = AtomicBoolean(false)
    /**
     * Lets start() run its launches once per instance; later calls do nothing.
     */
    private val started = AtomicBoolean(false)
    /**
     * Has no replay and no buffer. emit suspends until every subscriber has taken the value, and a
     * value emitted with no subscriber is dropped, so the collector must be subscribed before
     * anything is sent.
     */
    private val eventFlow = MutableSharedFlow<EventRecord>()
    /**
     * Guards only the config assignment in updateTrackerConfig.
     */
    private val lock = Any()
    /**
     * Holds default TrackerConfig() values until updateTrackerConfig replaces it.
     */
    internal var config = TrackerConfig()

    /**
     * The collectors launch UNDISPATCHED, so each subscribes before its launch call returns. Every
     * event sent after construction therefore finds a subscriber.
     */
    init {
        Logger.v("TRACKER", "init")
        launchActiveSessionsClose()
        setupLogger()
        applyConfig()
        launchEventFlowCollector()
        launchFpTestCollector()
        launchCrossLinkCollector()
        Logger.v("TRACKER", "init complete")
    }

    override val isResumed: Boolean
        get() = resumed.get()

    override fun pause() {
        if (resumed.compareAndSet(true, false)) {
            Logger.d("TRACKER", "paused")
        }
    }

    override fun resume() {
        if (resumed.compareAndSet(false, true)) {
            Logger.v("TRACKER", "resumed")
        }
    }

    override fun start() {
        // start() also sets resumed to true, even after an earlier pause().
        if (started.compareAndSet(false, true)) {
            resumed.set(true)
            Logger.v("TRACKER", "started")
            createScope()
                .launch {
                    sessionController.startActiveSessionsMonitor()
                }

            createScope()
                .launch {
                    sendInstallEventIfNew()
                }

            // A null crash list skips the replay. Otherwise each converted record is emitted in
            // turn, and each emit waits for the collector to take it.
            createScope()
                .launch {
                    val crashes = crashesRepository.getAll()
                    Logger.v("TRACKER", "crashes size:${crashes?.size}")
                    crashes?.let {
                        val events = it.toEventRecords()
                        events.map {
                            emitCrashEventFlow(it)
                        }
                    }
                }
        }
    }

    private suspend fun emitCrashEventFlow(crashEvent: EventRecord) {
        Logger.d("TRACKER", "Tracker on crashEvent:$crashEvent")
        eventFlow.emit(crashEvent)
    }

    @Synchronized
    private fun setupLogger() {
        // A null delegate leaves the current Logger delegate in place, while the log level is
        // always taken from config.
        config.loggerDelegate?.let {
            Logger.delegate = it
        }
        Logger.setLogLevel(config.logLevel)
    }

    private suspend fun sendInstallEventIfNew() {
        if (autoDataRepository.checkIsInstallationNew()) {
            sendInstallationEvent()
        }
    }

    /**
     * Runs synchronously from both init and updateTrackerConfig. The retention period is pushed
     * before collection is started or stopped.
     */
    private fun applyConfig() {
        crashesRepository.updateConfig(
            CrashConfiguration(
                keepFilesPeriodDays = config.keepFilesPeriodDays
            )
        )

        if (config.crashCollectEnabled) {
            crashesRepository.startCollect()
        } else {
            crashesRepository.stopCollect()
        }
    }

    private fun launchActiveSessionsClose() {
        createScope().launch {
            sessionController.closeAllActiveSessions()
        }
    }

    override fun updateTrackerConfig(config: TrackerConfig) {
        // An equal config returns early, so applying the same config twice does not restart or
        // stop crash collection.
        if (this.config == config) return

        Logger.v("TRACKER", "Tracker config update begin")

        // setupLogger and applyConfig below read the value stored here.
        synchronized(lock) {
            this.config = config
        }

        setupLogger()
        applyConfig()

        Logger.v("TRACKER", "Tracker config update complete $config")
    }

    /**
     * The call returns before the repository stores the location, and a null location is passed on
     * as is.
     */
    override fun setLocation(location: Location?) {
        createScope().launch {
            autoDataRepository.setLocation(location)
            Logger.d("TRACKER", "setLocation latitude -> ${location?.latitude}| longitude -> ${location?.longitude}")
        }
    }

    override fun setLocation(lat: Double?, lon: Double?) {
        createScope().launch {
            autoDataRepository.setLocation(lat, lon)
            Logger.d(
                "TRACKER", "setLocation latitude -> $lat| " +
                    "longitude -> $lon"
            )
        }
    }

    private fun launchEventFlowCollector() {
        // Events are handled one at a time in emit order. While one is being appended, later
        // emitters stay suspended in emit.
        createFlowScope().launch(start = CoroutineStart.UNDISPATCHED) {
            eventFlow.collect { event ->
                try {
                    // The cross_platform, log_fp, cross_auth and install records built in this
                    // class use Log or Install types, so they are appended unchanged; any other
                    // type is rebuilt first.
                    if (isLogOrInstall(event)) {
                        appendEvent(event)
                    } else {
                        withIoContext(event)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.d("TRACKER", "Tracker failed to save:$event, $e")
                }
            }
        }
    }

    private fun launchFpTestCollector() {
        createFlowScope().launch(start = CoroutineStart.UNDISPATCHED) {
            // Each request from the session controller produces one log_fp record.
            sessionController.fpTestRequests.collect {
                sendFingerprintEvent()
            }
        }
    }

    private fun launchCrossLinkCollector() {
        createFlowScope().launch(start = CoroutineStart.UNDISPATCHED) {
            // Each route id emitted becomes one cross_platform record, with the id as its
            // crossLink.
            sessionController.crossLinkRequests.collect {
                sendCrossPlatformEvent(it)
            }
        }
    }

    // Scope for the long-running flow collectors, started in place so they subscribe before the first emit
    private fun createFlowScope() = CoroutineScope(SupervisorJob().plus(dispatchers.io()))

    override fun sendAuthenticationEvent(ssoState: String, maidsJson: String?) {
        Logger.d("TRACKER", "Tracker on cross-auth event state:$ssoState, $maidsJson")
        // A null maidsJson becomes an empty crossLink, and the SSO state goes into the content
        // map.
        val ev = EventRecord(
            mmEvent = MmEvent2(
                event = EVENT_VALUE_CROSS_AUTH,
                eventType = ETypeInternal.Log().value,
                crossLink = maidsJson ?: EMPTY_STRING,
                contentObject = hashMapOf(AUTH_STATE to ssoState)
            )
        )
        Logger.d("TRACKER", "Tracker on new event $ev")
        processEvent(ev)
    }

    override fun track(event: Event) {
        Logger.d("TRACKER", "Tracker on new event $event")
        processEvent(event.toInternalEvent())
    }

    override fun track(eventName: String) {
        val event = Event.CustomEvent(eventName)
        Logger.d("TRACKER", "Tracker on new event $event")
        processEvent(event.toInternalEvent())
    }

    override fun track(eventName: String, key: String, value: String) {
        // The second argument is an empty string, and the content holds a single key/value entry.
        val event = Event.CustomEvent(eventName, "", mapOf(key to value))
        Logger.d("TRACKER", "Tracker on new event $event")
        processEvent(event.toInternalEvent())
    }

    /**
     * mapOf keeps the last value for a repeated key, so ("a" to "1", "a" to "2") yields {a=2}.
     */
    @SuppressWarnings("SpreadOperator")
    override fun track(eventName: String, vararg pair: Pair<String, String>) {
        val event = Event.CustomEvent(
            eventName,
            "",
            mapOf(*pair)
        )
        Logger.d("TRACKER", "Tracker on new event $event")
        processEvent(event.toInternalEvent())
    }

    override fun track(eventName: String, map: Map<String, String>) {
        val event = Event.CustomEvent(
            eventName,
            "",
            map
        )
        Logger.d("TRACKER", "Tracker on new event $event")
        processEvent(event.toInternalEvent())
    }

    private fun processEvent(event: EventRecord) {
        Logger.v("TRACKER", "Tracker process:$event")
        // Each call gets its own new scope, so the caller does not wait on the collector. Separate
        // calls run concurrently and may reach the flow in a different order than they were made.
        createScope().launch {
            eventFlow.emit(event)
        }
    }

    /**
     * Compares the string value of the record's eventType with the Log and Install type values.
     */
    private fun isLogOrInstall(event: EventRecord): Boolean =
        event.mmEvent.eventType == ETypeInternal.Log().value ||
            event.mmEvent.eventType == ETypeInternal.Install().value

    /**
     * Called from start() only after the repository reports a new installation.
     */
    private suspend fun sendInstallationEvent() {
        val installationEvent = buildInstallationEvent()
        Logger.d("TRACKER", "Tracker on installationEvent:$installationEvent")
        eventFlow.emit(installationEvent)
    }

    internal suspend fun sendFingerprintEvent() {
        val fpTest = autoDataRepository.getFingerPrintTest()
        // appSep goes into the content map, and the fingerprint test list goes into the client
        // metadata.
        val fpEvent = EventRecord(
            mmEvent = MmEvent2(
                event = EVENT_VALUE_LOG_FP,
                eventType = ETypeInternal.Log().value,
                contentObject = hashMapOf(FP_APP_SEP to fpTest.appSep)
            ),
            meta = ClientMeta(
                appStatic = AppStatic2(
                    fingerprintTests = fpTest.fingerprintTests
                )
            )
        )
        Logger.v("TRACKER", "Tracker on logEvent:$fpEvent")
        eventFlow.emit(fpEvent)
    }

    internal suspend fun sendCrossPlatformEvent(routeId: String) {
        val ev = EventRecord(
            mmEvent = MmEvent2(
                event = EVENT_VALUE_CROSS_PLATFORM,
                eventType = ETypeInternal.Log().value,
                crossLink = routeId
            )
        )
        Logger.d("TRACKER", "Tracker on crossPlatformEvent:$ev")
        eventFlow.emit(ev)
    }

    private suspend fun buildInstallationEvent(): EventRecord {
        val installation = autoDataRepository.getInstallation()
        val installationEvent = MmEvent2(
            event = EVENT_VALUE_INSTALL,
            eventType = ETypeInternal.Install().value,
            contentObject = hashMapOf<String, Any?>().apply {
                // With a null installation the content map stays empty. Fields that are null are
                // still stored as keys with null values.
                installation?.let {
                    put(REFERRER_INSTALL, it.installReferrer)
                    put(REFERRER_CLICK_TS_SEC, it.refClickTsSec)
                    put(REFERRER_CLICK_TS_SERVER_SEC, it.refClickTsServerSec)
                    put(INSTALL_BEGIN_TS_SEC, it.installBeginTsSec)
                    put(INSTALL_BEGIN_TS_SERVER_SEC, it.installBeginTsServerSec)
                    put(INSTALL_VERSION, it.installVersion)
                    put(GOOGLE_PLAY_INSTANT, it.googlePlayInstant)
                    put(HMS_GSR_COUNTRY_CODE, it.hmsGrsCountryCode)
                }
            }
        )
        return EventRecord(mmEvent = installationEvent)
    }

    /**
     * Returns the same record it was given, so withIoContext can pass it on as its result.
     */
    private suspend fun appendEvent(event: EventRecord): EventRecord {
        emitterEventController.append(event)
        Logger.v("TRACKER", "Tracker save:$event")
        return event
    }

    private suspend fun withIoContext(event: EventRecord): EventRecord =
        withContext(dispatchers.io()) {
            // EventBuilder receives the record and this tracker, and what buildEvent() returns is
            // appended in place of the original record.
            appendEvent(with(EventBuilder(event, this@TrackerControllerImpl)) { buildEvent() })
        }

    /**
     * Each call makes a new standalone Job that is not stored. A failure in one launch cancels
     * only its own scope.
     */
    private fun createScope() = CoroutineScope(Job().plus(dispatchers.io()))

    /**
     * Event names and content-map keys written into the records built above.
     */
    private companion object {
        const val EVENT_VALUE_CROSS_PLATFORM = "cross_platform"
        const val EVENT_VALUE_LOG_FP = "log_fp"
        const val EVENT_VALUE_INSTALL = "install"
        const val EVENT_VALUE_CROSS_AUTH = "cross_auth"
        const val EMPTY_STRING = ""
        const val REFERRER_INSTALL = "install_referrer"
        const val REFERRER_CLICK_TS_SEC = "referrer_click_timestamp_seconds"
        const val REFERRER_CLICK_TS_SERVER_SEC = "referrer_click_timestamp_server_seconds"
        const val INSTALL_BEGIN_TS_SEC = "install_begin_timestamp_seconds"
        const val INSTALL_BEGIN_TS_SERVER_SEC = "install_begin_timestamp_server_seconds"
        const val INSTALL_VERSION = "install_version"
        const val GOOGLE_PLAY_INSTANT = "google_play_instant"
        const val HMS_GSR_COUNTRY_CODE = "hms_grc_country_code"
        const val FP_APP_SEP = "fingerprint_app_sep"
        const val AUTH_STATE = "ma_auth_state"
    }
}
