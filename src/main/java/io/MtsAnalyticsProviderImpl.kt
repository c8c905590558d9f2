/*
 * Routes every public analytics call to one of three injected controllers. Tracking,
 * authentication and location go to the tracker controller, and web session query items go to the
 * session controller. Network and storage settings go to the emitter controller. Construction
 * applies the supplied config and then starts the tracker. Every public method is final, so
 * subclasses can only add init steps and extra members.
 */
package io

import android.location.Location
import analytics.emitter.EmitterConfiguration
import analytics.events.TrackerConfig
import app.session.SessionConfig
import network2.NetworkConfiguration
import javax.inject.Inject
import ru.telvolin.analytics.sdk.emitter.controller.EmitterEventController
import ru.telvolin.analytics.sdk.logger.Logger
import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig
import ru.telvolin.analytics.sdk.publicapi.event.Event
import ru.telvolin.analytics.sdk.publicapi.providers.MtsAnalyticsProvider
import ru.telvolin.analytics.sdk.session.SessionController
import ru.telvolin.analytics.sdk.tracker.TrackerController

/**
 * Analytics Provider manages internal lower componentns (Tracker/Session)
 *
 * To send Events use track method with different params of event name, key and value
 * updateConfig used for updating current client config
 */
open class MtsAnalyticsProviderImpl @Inject constructor(
    analyticsConfig: MtsAnalyticsConfig,
    private val trackerController: TrackerController,
    private val sessionController: SessionController,
    private val emitterEventController: EmitterEventController,
) : MtsAnalyticsProvider {

    companion object {
        const val TAG = "MtsAnalyticsProvider"
    }

    /**
     * The order matters: the tracker is started only after all four controller configurations have
     * been applied.
     */
    init {
        Logger.v(TAG, "Init analytics provider")
        updateConfig(analyticsConfig)

        startTracker()
    }

    /**
     * The init block also calls this; what a second call does is up to the tracker controller.
     */
    fun startTracker() {
        trackerController.start()
    }

    /**
     * Get web session query item
     */
    final override suspend fun getWebSessionQueryItemAsync(name: String): String {
        return sessionController.getWebSessionQueryItemAsync(name)
    }

    /**
     * Get web session query item for the given url
     */
    final override fun getWebSessionQueryItemBlocking(url: String) =
        sessionController.getWebSessionQueryItemBlocking(url)

    /**
     * Send authentication event
     *
     * @param ssoId     User id, may be null
     * @param ssoState  State of SSO
     */
    final override fun sendAuthenticationEvent(ssoState: String, ssoId: String?) {
        // The SSO id is forwarded unchanged, including null.
        trackerController.sendAuthenticationEvent(ssoState, ssoId)
    }

    final override fun setLocation(
        location: Location?,
    ) {
        trackerController.setLocation(location)
    }

    /**
     * Both coordinates are nullable and forwarded unchanged; this overload and the Location one
     * reach the tracker through separate methods.
     */
    final override fun setLocation(latitude: Double?, longitude: Double?) {
        trackerController.setLocation(latitude, longitude)
    }

    /**
     * Send event data
     *
     */
    final override fun track(event: Event) {
        trackerController.track(event)
    }

    final override fun track(eventName: String) {
        trackerController.track(eventName)
    }

    final override fun track(eventName: String, key: String, value: String) {
        trackerController.track(eventName, key, value)
    }

    final override fun track(eventName: String, vararg pair: Pair<String, String>) {
        // The spread operator re-expands the pairs so the tracker receives them as its own vararg.
        trackerController.track(eventName, *pair)
    }

    final override fun track(eventName: String, map: Map<String, String>) {
        trackerController.track(eventName, map)
    }

    /**
     * Update current global configuration
     *
     */
    final override fun updateConfig(config: MtsAnalyticsConfig) {
        // Splits one config into four parts: tracker logging and crash settings, session timeouts,
        // network settings, and the emitter's event storage limit. The updates run in sequence, so
        // if one throws, the later ones are not applied.
        trackerController.updateTrackerConfig(
            TrackerConfig(
                logLevel = config.logLevel,
                loggerDelegate = config.loggerDelegate,
                crashCollectEnabled = config.crashReportingEnabled,
            )
        )
        sessionController.updateSessionConfig(
            SessionConfig(
                activeTimeout = config.activeTimeout,
                backgroundTimeout = config.backgroundTimeout,
            )
        )
        emitterEventController.updateNetworkConfiguration(
            NetworkConfiguration(
                flowId = config.flowId,
                endPoint = config.endPoint,
                isNetworkTrafficEnabled = config.networkTrafficEnabled,
            )
        )

        emitterEventController.updateEmitterConfiguration(
            EmitterConfiguration(
                eventStorageLimit = config.eventStorageLimit,
            )
        )
    }
}
