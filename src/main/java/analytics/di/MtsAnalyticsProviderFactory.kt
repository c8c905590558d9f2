/*
 * Chooses and builds the public MtsAnalyticsProvider, picking a debug or release implementation
 * from LibBuildConfig.isDebug. get() resolves all eleven providers before that choice is made, so
 * dependencies used only by the debug provider are created in release builds as well. create just
 * captures the providers, and provideMtsAnalyticsProvider does the branching.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import io.DebugAnalyticsProvider
import io.ReleaseAnalyticsProvider
import ru.telvolin.analytics.sdk.config.LibBuildConfig
import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
import ru.telvolin.analytics.sdk.emitter.controller.EmitterEventController
import ru.telvolin.analytics.sdk.emitter.repositories.CommonEventsRepository
import ru.telvolin.analytics.sdk.emitter.repositories.ErrorEventsRepository
import ru.telvolin.analytics.sdk.network.repository.NetworkRepository
import ru.telvolin.analytics.sdk.preferences.repository.PreferenceRepository
import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig
import ru.telvolin.analytics.sdk.publicapi.providers.MtsAnalyticsProvider
import ru.telvolin.analytics.sdk.session.SessionController
import ru.telvolin.analytics.sdk.session.SessionRepository
import ru.telvolin.analytics.sdk.tracker.TrackerController

class MtsAnalyticsProviderFactory(
  private val module: AnalyticsProviderModule,
  private val buildConfigProvider: Provider<LibBuildConfig>,
  private val analyticsConfigProvider: Provider<MtsAnalyticsConfig>,
  private val trackerControllerProvider: Provider<TrackerController>,
  private val sessionControllerProvider: Provider<SessionController>,
  private val emitterEventControllerProvider: Provider<EmitterEventController>,
  private val preferenceRepositoryProvider: Provider<PreferenceRepository>,
  private val commonEventsRepoProvider: Provider<CommonEventsRepository>,
  private val errorEventsRepoProvider: Provider<ErrorEventsRepository>,
  private val sessionRepositoryProvider: Provider<SessionRepository>,
  private val networkRepositoryProvider: Provider<NetworkRepository>,
  private val databaseProvider: Provider<AnalyticsDatabase>
) : Factory<MtsAnalyticsProvider> {
  /**
   * Provider calls run left to right as listed, so the build config is resolved first and the
   * database last. A failure in any one of them aborts the whole provider, whichever branch would
   * have been taken.
   */
  override fun get(): MtsAnalyticsProvider {
    return provideMtsAnalyticsProvider(module, buildConfigProvider.get(), analyticsConfigProvider.get(),
        trackerControllerProvider.get(), sessionControllerProvider.get(),
        emitterEventControllerProvider.get(), preferenceRepositoryProvider.get(),
        commonEventsRepoProvider.get(), errorEventsRepoProvider.get(),
        sessionRepositoryProvider.get(), networkRepositoryProvider.get(), databaseProvider.get())
  }

  companion object {
    @JvmStatic
    fun create(
      module: AnalyticsProviderModule,
      buildConfigProvider: Provider<LibBuildConfig>,
      analyticsConfigProvider: Provider<MtsAnalyticsConfig>,
      trackerControllerProvider: Provider<TrackerController>,
      sessionControllerProvider: Provider<SessionController>,
      emitterEventControllerProvider: Provider<EmitterEventController>,
      preferenceRepositoryProvider: Provider<PreferenceRepository>,
      commonEventsRepoProvider: Provider<CommonEventsRepository>,
      errorEventsRepoProvider: Provider<ErrorEventsRepository>,
      sessionRepositoryProvider: Provider<SessionRepository>,
      networkRepositoryProvider: Provider<NetworkRepository>,
      databaseProvider: Provider<AnalyticsDatabase>
    ): MtsAnalyticsProviderFactory {
      return MtsAnalyticsProviderFactory(module, buildConfigProvider, analyticsConfigProvider,
          trackerControllerProvider, sessionControllerProvider, emitterEventControllerProvider,
          preferenceRepositoryProvider, commonEventsRepoProvider, errorEventsRepoProvider,
          sessionRepositoryProvider, networkRepositoryProvider, databaseProvider)
    }

    /**
     * Both constructors take their arguments by position, so any change to either parameter list
     * needs a matching edit here. The module is accepted but never read. checkNotNullFromProvides
     * always passes here, since both branches yield a freshly constructed object.
     */
    @JvmStatic
    fun provideMtsAnalyticsProvider(
      module: AnalyticsProviderModule,
      buildConfig: LibBuildConfig,
      analyticsConfig: MtsAnalyticsConfig,
      trackerController: TrackerController,
      sessionController: SessionController,
      emitterEventController: EmitterEventController,
      preferenceRepository: PreferenceRepository,
      commonEventsRepo: CommonEventsRepository,
      errorEventsRepo: ErrorEventsRepository,
      sessionRepository: SessionRepository,
      networkRepository: NetworkRepository,
      database: AnalyticsDatabase
    ): MtsAnalyticsProvider = Preconditions.checkNotNullFromProvides(
        if (buildConfig.isDebug) {
          // Taken when isDebug is true. This branch uses every resolved dependency: the build
          // config, the database, all four repositories, both configs and the three controllers.
          DebugAnalyticsProvider(buildConfig, database, emitterEventController, commonEventsRepo,
              errorEventsRepo, networkRepository, preferenceRepository, analyticsConfig,
              sessionController, sessionRepository, trackerController)
        } else {
          // The release provider gets only the analytics config and the tracker, session and
          // emitter controllers. The database, the preference repository, both event repositories,
          // the session repository and the network repository were resolved but are dropped.
          ReleaseAnalyticsProvider(analyticsConfig, trackerController, sessionController,
              emitterEventController)
        })
  }
}
