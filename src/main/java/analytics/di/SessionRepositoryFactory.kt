/*
 * Supplies SessionRepository for injection by combining a SessionDao and a SessionConfigurationDao
 * into a new SessionRepositoryImpl. get() resolves both DAO providers and forwards the results to
 * provideSessionRepository, so each call builds a separate repository unless an outer scope caches
 * it.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

import ru.telvolin.analytics.sdk.session.SessionRepository
import ru.telvolin.analytics.sdk.session.data.dao.SessionConfigurationDao
import ru.telvolin.analytics.sdk.session.data.dao.SessionDao
import app.session.SessionRepositoryImpl

/**
 * Holds providers, not DAOs, so get() asks both providers again on every call.
 */
class SessionRepositoryFactory(
    private val module: SessionModule,
    private val sessionDaoProvider: Provider<SessionDao>,
    private val sessionConfigDaoProvider: Provider<SessionConfigurationDao>,
) : Factory<SessionRepository> {
    /**
     * The session DAO is resolved before the configuration DAO. A failure in either provider stops
     * the call before any repository is built.
     */
    override fun get(): SessionRepository = provideSessionRepository(
        module,
        sessionDaoProvider.get(),
        sessionConfigDaoProvider.get(),
    )

    companion object {
        // Only wraps the constructor. No DAO is requested here.
        @JvmStatic
        fun create(
            module: SessionModule,
            sessionDaoProvider: Provider<SessionDao>,
            sessionConfigDaoProvider: Provider<SessionConfigurationDao>,
        ): SessionRepositoryFactory =
            SessionRepositoryFactory(module, sessionDaoProvider, sessionConfigDaoProvider)

        // The module is never read. The session DAO is passed first and the configuration DAO
        // second, matching the SessionRepositoryImpl constructor call.
        @JvmStatic
        fun provideSessionRepository(
            module: SessionModule,
            sessionDao: SessionDao,
            sessionConfigDao: SessionConfigurationDao,
        ): SessionRepository = Preconditions.checkNotNullFromProvides(SessionRepositoryImpl(sessionDao, sessionConfigDao))
    }
}
