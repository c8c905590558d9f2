/*
 * Exposes the internal controllers, repositories, database and build config through the HiddenApi
 * getters, each returning the exact injected instance. The same tracker, session and emitter
 * controllers are also passed to the parent constructor. As a result, the getters and the public
 * tracking methods act on one shared set of objects.
 */
package io

import javax.inject.Inject
import ru.telvolin.analytics.sdk.config.LibBuildConfig
import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
import ru.telvolin.analytics.sdk.emitter.controller.EmitterEventController
import ru.telvolin.analytics.sdk.emitter.repositories.CommonEventsRepository
import ru.telvolin.analytics.sdk.emitter.repositories.ErrorEventsRepository
import ru.telvolin.analytics.sdk.logger.Logger
import ru.telvolin.analytics.sdk.network.repository.NetworkRepository
import ru.telvolin.analytics.sdk.preferences.repository.PreferenceRepository
import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig
import ru.telvolin.analytics.sdk.publicimpl.HiddenApi
import ru.telvolin.analytics.sdk.session.SessionController
import ru.telvolin.analytics.sdk.session.SessionRepository
import ru.telvolin.analytics.sdk.tracker.TrackerController

/**
 * Analytics Provider manages internal lower components (Tracker/Session)
 * This may provide repositories and database to modify data
 *
 * Use value only in DEBUG mode!
 */
class DebugAnalyticsProvider @Inject constructor(
    private val buildConfig: LibBuildConfig,
    private val database: AnalyticsDatabase,
    private val emitterEventController: EmitterEventController,
    private val commonEventsRepo: CommonEventsRepository,
    private val errorEventsRepo: ErrorEventsRepository,
    private val networkRepository: NetworkRepository,
    private val preferenceRepository: PreferenceRepository,
    analyticsConfig: MtsAnalyticsConfig,
    private val sessionController: SessionController,
    private val sessionRepository: SessionRepository,
    private val trackerController: TrackerController,
) : MtsAnalyticsProviderImpl(
    trackerController = trackerController,
    sessionController = sessionController,
    emitterEventController = emitterEventController,
    analyticsConfig = analyticsConfig,
), HiddenApi {

    /**
     * Runs after the parent init block, so the config has already been applied and the tracker
     * started when this message is logged.
     */
    init {
        Logger.v(TAG, "Init debug Tracker")
    }

    /**
     * The getters return the running instances themselves, so anything changed through them
     * affects the live tracker, sessions and stored events.
     */
    override fun trackerController() = trackerController
    override fun sessionController() = sessionController
    override fun networkRepository() = networkRepository

    override fun preferenceRepository() = preferenceRepository

    override fun commonEventsRepository() = commonEventsRepo

    override fun errorEventsRepository() = errorEventsRepo

    override fun sessionRepository() = sessionRepository

    override fun database() = database

    override fun emitterEventController() = emitterEventController

    override fun buildConfig() = buildConfig
}
