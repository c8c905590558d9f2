/*
 * Builds an ErrorEventsRepository from an ErrorEventDao and a CachedCrashesDataSource, both taken
 * from providers when get() is called. create only stores the providers, so nothing is resolved at
 * construction. Each get() then builds a fresh ErrorEventsRepositoryImpl through
 * provideErrorEventRepository, which receives the EmitterModule but does not read it.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import app.errors.ErrorEventsRepositoryImpl
import ru.telvolin.analytics.sdk.crashes.files.CachedCrashesDataSource
import ru.telvolin.analytics.sdk.emitter.dao.ErrorEventDao
import ru.telvolin.analytics.sdk.emitter.repositories.ErrorEventsRepository

class ErrorEventsRepositoryFactory(
    private val module: EmitterModule,
    private val daoProvider: Provider<ErrorEventDao>,
    private val cachedCrashesSourceProvider: Provider<CachedCrashesDataSource>
) : Factory<ErrorEventsRepository> {
    override fun get(): ErrorEventsRepository {
        return provideErrorEventRepository(
            module,
            daoProvider.get(),
            cachedCrashesSourceProvider.get()
        )
    }

    companion object {
        @JvmStatic
        fun create(
            module: EmitterModule,
            daoProvider: Provider<ErrorEventDao>,
            cachedCrashesSourceProvider: Provider<CachedCrashesDataSource>
        ): ErrorEventsRepositoryFactory {
            return ErrorEventsRepositoryFactory(module, daoProvider, cachedCrashesSourceProvider)
        }

        /**
         * The DAO and the crash data source go to the implementation in that positional order. The
         * null check always passes, because a constructor result is never null.
         */
        @JvmStatic
        fun provideErrorEventRepository(
            module: EmitterModule,
            dao: ErrorEventDao,
            cachedCrashesSource: CachedCrashesDataSource
        ): ErrorEventsRepository = Preconditions.checkNotNullFromProvides(
            ErrorEventsRepositoryImpl(
                dao,
                cachedCrashesSource
            )
        )
    }
}
