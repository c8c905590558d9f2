/*
 * Supplies SessionDao for injection. Each get() resolves the database from its provider and passes
 * it to provideSessionDao, which returns database.sessionDao() after Dagger's not-null check.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
import ru.telvolin.analytics.sdk.session.data.dao.SessionDao

class SessionDaoFactory(
    private val module: SessionModule,
    private val databaseProvider: Provider<AnalyticsDatabase>,
) : Factory<SessionDao> {
    override fun get(): SessionDao = provideSessionDao(module, databaseProvider.get())

    companion object {
        // Stores the providers without resolving them.
        @JvmStatic
        fun create(module: SessionModule, databaseProvider: Provider<AnalyticsDatabase>): SessionDaoFactory =
            SessionDaoFactory(module, databaseProvider)

        // The module argument is unused. A null DAO causes a NullPointerException instead of being
        // returned.
        @JvmStatic
        fun provideSessionDao(module: SessionModule, database: AnalyticsDatabase): SessionDao = Preconditions.checkNotNullFromProvides(
            database.sessionDao(),
        )
    }
}
