/*
 * Builds a PreferenceRepository from a DispatcherProvider and a PreferenceDao. get() resolves both
 * providers, and providePreferenceRepository wraps them in PreferenceRepositoryImpl, with the
 * dispatchers first. create only stores the providers, and every get() call yields a new
 * repository instance.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import syravel.PreferenceRepositoryImpl
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.preferences.dao.PreferenceDao
import ru.telvolin.analytics.sdk.preferences.repository.PreferenceRepository

class PreferenceRepositoryFactory(
  private val module: PreferenceDaoModule,
  private val dispatchersProvider: Provider<DispatcherProvider>,
  private val preferenceDaoProvider: Provider<PreferenceDao>
) : Factory<PreferenceRepository> {
  override fun get(): PreferenceRepository {
    return providePreferenceRepository(module, dispatchersProvider.get(), preferenceDaoProvider.get())
  }

  companion object {
    @JvmStatic
    fun create(
      module: PreferenceDaoModule,
      dispatchersProvider: Provider<DispatcherProvider>,
      preferenceDaoProvider: Provider<PreferenceDao>
    ): PreferenceRepositoryFactory {
      return PreferenceRepositoryFactory(module, dispatchersProvider, preferenceDaoProvider)
    }

    /**
     * The PreferenceDaoModule is accepted but never read. The null check cannot fail here, since
     * the value is a newly constructed object.
     */
    @JvmStatic
    fun providePreferenceRepository(
      module: PreferenceDaoModule,
      dispatchers: DispatcherProvider,
      preferenceDao: PreferenceDao
    ): PreferenceRepository = Preconditions.checkNotNullFromProvides(PreferenceRepositoryImpl(dispatchers, preferenceDao))
  }
}
