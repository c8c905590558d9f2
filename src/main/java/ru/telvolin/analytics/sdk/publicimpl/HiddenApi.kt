/*
 * Lists the SDK's internal components, one accessor each, from network, database and build config
 * to sessions, tracking, event repositories, preferences and the emitter controller. It declares
 * no behaviour of its own. Code that holds an implementation can reach these components directly
 * instead of going through the public API.
 */
package ru.telvolin.analytics.sdk.publicimpl

import ru.telvolin.analytics.sdk.config.LibBuildConfig
import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
import ru.telvolin.analytics.sdk.emitter.controller.EmitterEventController
import ru.telvolin.analytics.sdk.emitter.repositories.CommonEventsRepository
import ru.telvolin.analytics.sdk.emitter.repositories.ErrorEventsRepository
import ru.telvolin.analytics.sdk.network.repository.NetworkRepository
import ru.telvolin.analytics.sdk.preferences.repository.PreferenceRepository
import ru.telvolin.analytics.sdk.session.SessionController
import ru.telvolin.analytics.sdk.session.SessionRepository
import ru.telvolin.analytics.sdk.tracker.TrackerController

/**
 *  api для доступа к внутренним зависимостям SDK
 */
interface HiddenApi {
    /**
     * Each accessor only returns a component; whether a call creates a new instance or returns a
     * shared one depends on the implementation.
     */
    fun networkRepository(): NetworkRepository
    fun database(): AnalyticsDatabase
    fun buildConfig(): LibBuildConfig
    fun sessionRepository(): SessionRepository
    fun sessionController(): SessionController
    fun trackerController(): TrackerController
    fun commonEventsRepository(): CommonEventsRepository
    fun errorEventsRepository(): ErrorEventsRepository
    fun preferenceRepository(): PreferenceRepository
    fun emitterEventController(): EmitterEventController
}
