/*
 * Supplies ErrorEventDao by asking the AnalyticsDatabase from databaseProvider for it each time
 * get() runs. The EmitterModule is carried along, but provideErrorEventDao never reads it.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
import ru.telvolin.analytics.sdk.emitter.dao.ErrorEventDao

class ErrorEventDaoFactory(
    private val module: EmitterModule,
    private val databaseProvider: Provider<AnalyticsDatabase>
) : Factory<ErrorEventDao> {
    override fun get(): ErrorEventDao {
        return provideErrorEventDao(
            module,
            databaseProvider.get()
        )
    }

    companion object {
        @JvmStatic
        fun create(
            module: EmitterModule,
            databaseProvider: Provider<AnalyticsDatabase>
        ): ErrorEventDaoFactory {
            return ErrorEventDaoFactory(module, databaseProvider)
        }

        /**
         * Delegates entirely to database.errorEventDao(). checkNotNullFromProvides throws if that
         * call returns null, so a null is never handed into the graph.
         */
        @JvmStatic
        fun provideErrorEventDao(module: EmitterModule, database: AnalyticsDatabase): ErrorEventDao =
            Preconditions.checkNotNullFromProvides(
                database.errorEventDao()
            )
    }
}
