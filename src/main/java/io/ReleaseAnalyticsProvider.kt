/*
 * Adds nothing to the shared provider except a debug-level log message, emitted after the parent
 * has already applied the config and started the tracker. The injected controllers and config go
 * straight to the parent constructor and are not kept as properties here.
 */
package io

import javax.inject.Inject
import ru.telvolin.analytics.sdk.emitter.controller.EmitterEventController
import ru.telvolin.analytics.sdk.logger.Logger
import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig
import ru.telvolin.analytics.sdk.session.SessionController
import ru.telvolin.analytics.sdk.tracker.TrackerController

/**
 * Analytics provider for release builds
 */
class ReleaseAnalyticsProvider @Inject constructor(
    analyticsConfig: MtsAnalyticsConfig,
    trackerController: TrackerController,
    sessionController: SessionController,
    emitterEventController: EmitterEventController,
) : MtsAnalyticsProviderImpl(
    trackerController = trackerController,
    sessionController = sessionController,
    emitterEventController = emitterEventController,
    analyticsConfig = analyticsConfig,
) {

    init {
        Logger.d(TAG, "Init release Tracker")
    }
}
