/*
 * Supplies EmitterConfigDao for injection. Each get() resolves the database from its provider and
 * passes it to provideEmitterConfigDao, which returns database.emitterConfigDao() after Dagger's
 * not-null check.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
import ru.telvolin.analytics.sdk.emitter.dao.EmitterConfigDao

class EmitterConfigDaoFactory(
    private val module: EmitterModule,
    private val databaseProvider: Provider<AnalyticsDatabase>,
) : Factory<EmitterConfigDao> {
    override fun get(): EmitterConfigDao = provideEmitterConfigDao(module, databaseProvider.get())

    companion object {
        // Only stores the providers. Nothing is resolved until get().
        @JvmStatic
        fun create(module: EmitterModule, databaseProvider: Provider<AnalyticsDatabase>): EmitterConfigDaoFactory =
            EmitterConfigDaoFactory(module, databaseProvider)

        // The module is never read. A null DAO from the database makes checkNotNullFromProvides
        // throw a NullPointerException.
        @JvmStatic
        fun provideEmitterConfigDao(module: EmitterModule, database: AnalyticsDatabase): EmitterConfigDao = Preconditions.checkNotNullFromProvides(
            database.emitterConfigDao(),
        )
    }
}
