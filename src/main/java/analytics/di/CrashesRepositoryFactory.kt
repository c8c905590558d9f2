/*
 * Builds a CrashesRepository for the dependency graph. get() pulls one instance from each of the
 * four providers and passes them, together with the module, to provideCrashesRepository, which
 * constructs CrashesRepositoryImpl. The module is passed through but the shown body never reads
 * it. create only stores the providers, so nothing is resolved until get() runs.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import crashes2.CrashesRepositoryImpl
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.crashes.CrashesRepository
import ru.telvolin.analytics.sdk.crashes.files.CachedCrashesDataSource
import ru.telvolin.analytics.sdk.crashes.uncaughtexceptions.UncaughtExceptionsDataSource
import ru.telvolin.analytics.sdk.session.data.dao.SessionDao

class CrashesRepositoryFactory(
  private val module: CrashesDataSourceModule,
  private val dispatchersProvider: Provider<DispatcherProvider>,
  private val cachedCrashesSourceProvider: Provider<CachedCrashesDataSource>,
  private val uncaughtExceptionsSourceProvider: Provider<UncaughtExceptionsDataSource>,
  private val sessionDaoProvider: Provider<SessionDao>
) : Factory<CrashesRepository> {
  /**
   * Each call constructs a new CrashesRepositoryImpl; whether its dependencies are shared between
   * calls depends on the providers that were passed in.
   */
  override fun get(): CrashesRepository {
    return provideCrashesRepository(module, dispatchersProvider.get(),
        cachedCrashesSourceProvider.get(), uncaughtExceptionsSourceProvider.get(),
        sessionDaoProvider.get())
  }

  companion object {
    @JvmStatic
    fun create(
      module: CrashesDataSourceModule,
      dispatchersProvider: Provider<DispatcherProvider>,
      cachedCrashesSourceProvider: Provider<CachedCrashesDataSource>,
      uncaughtExceptionsSourceProvider: Provider<UncaughtExceptionsDataSource>,
      sessionDaoProvider: Provider<SessionDao>
    ): CrashesRepositoryFactory {
      return CrashesRepositoryFactory(module, dispatchersProvider, cachedCrashesSourceProvider,
          uncaughtExceptionsSourceProvider, sessionDaoProvider)
    }

    /**
     * The arguments go to CrashesRepositoryImpl by position: dispatchers, cached crashes, uncaught
     * exceptions, then the session DAO. checkNotNullFromProvides throws on a null value, but a
     * constructor result is never null, so the check always passes here.
     */
    @JvmStatic
    fun provideCrashesRepository(
      module: CrashesDataSourceModule,
      dispatchers: DispatcherProvider,
      cachedCrashesSource: CachedCrashesDataSource,
      uncaughtExceptionsSource: UncaughtExceptionsDataSource,
      sessionDao: SessionDao
    ): CrashesRepository = Preconditions.checkNotNullFromProvides(CrashesRepositoryImpl(dispatchers, cachedCrashesSource,
        uncaughtExceptionsSource, sessionDao))
  }
}
