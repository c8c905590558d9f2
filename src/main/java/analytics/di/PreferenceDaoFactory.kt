/*
 * Supplies PreferenceDao for injection. Each get() resolves the database from its provider and
 * passes it to providePreferenceDao, which returns database.preferenceDao() after Dagger's
 * not-null check.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
import ru.telvolin.analytics.sdk.preferences.dao.PreferenceDao

class PreferenceDaoFactory(
    private val module: PreferenceDaoModule,
    private val databaseProvider: Provider<AnalyticsDatabase>,
) : Factory<PreferenceDao> {
    override fun get(): PreferenceDao = providePreferenceDao(module, databaseProvider.get())

    companion object {
        // Only stores the module and provider. Resolution waits for get().
        @JvmStatic
        fun create(module: PreferenceDaoModule, databaseProvider: Provider<AnalyticsDatabase>): PreferenceDaoFactory =
            PreferenceDaoFactory(module, databaseProvider)

        // The module is never read. If preferenceDao() returns null, checkNotNullFromProvides
        // throws a NullPointerException instead of passing null on.
        @JvmStatic
        fun providePreferenceDao(module: PreferenceDaoModule, database: AnalyticsDatabase): PreferenceDao = Preconditions.checkNotNullFromProvides(
            database.preferenceDao(),
        )
    }
}
