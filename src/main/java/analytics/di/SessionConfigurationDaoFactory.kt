/*
 * Supplies SessionConfigurationDao for injection. Each get() resolves the shared database from its
 * provider and passes it to provideSessionConfigurationDao, which returns
 * database.sessionConfigurationDao() after Dagger's not-null check.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
import ru.telvolin.analytics.sdk.session.data.dao.SessionConfigurationDao

class SessionConfigurationDaoFactory(
    private val module: SessionModule,
    private val databaseProvider: Provider<AnalyticsDatabase>,
) : Factory<SessionConfigurationDao> {
    override fun get(): SessionConfigurationDao = provideSessionConfigurationDao(module, databaseProvider.get())

    companion object {
        // Only stores the module and provider. Nothing is resolved until get() runs.
        @JvmStatic
        fun create(module: SessionModule, databaseProvider: Provider<AnalyticsDatabase>): SessionConfigurationDaoFactory =
            SessionConfigurationDaoFactory(module, databaseProvider)

        // The module is never read. A null DAO makes checkNotNullFromProvides throw a
        // NullPointerException.
        @JvmStatic
        fun provideSessionConfigurationDao(module: SessionModule, database: AnalyticsDatabase): SessionConfigurationDao = Preconditions.checkNotNullFromProvides(
            database.sessionConfigurationDao(),
        )
    }
}
