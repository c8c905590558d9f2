/*
 * Assembles the SDK's object graph by hand with Dagger's runtime helpers, wiring databases, DAOs,
 * repositories, controllers and device data sources into one component. A caller gets a factory
 * and passes a context, the config, an app system name and an enabled flag to create, which
 * returns a DiInjector. The DiInjector's initialize method stores one provider per dependency, and
 * most of them are wrapped in DoubleCheck. Each object is therefore built lazily on its first get
 * and then reused for the life of that component, which is how one database instance is shared by
 * every DAO. Providers must be assigned before they are handed to the factories that depend on
 * them, so the steps in initialize follow dependency order. inject is the way out: it pulls the
 * top-level analytics provider and sets it on a wrapper.
 */
package ru.telvolin.analytics.sdk.di;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import analytics.di.AutoDataRepositoryFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import appset.AppSetDataSourceFactory;
import gaid.GaidDataSourceFactory;
import geoaddress.GeoAddressDataSourceFactory;
import install.InstallDataSourceFactory;
import lifecycle.AppLifecycleFactory;
import oaid.OaidDataSourceFactory;

import analytics.di.AnalyticsDatabaseFactory;
import analytics.di.AnalyticsDatabaseModule;
import analytics.di.CachedCrashesDataSourceFactory;
import analytics.di.AnalyticsProviderModule;
import analytics.di.CommonEventDaoFactory;
import analytics.di.CommonEventsRepositoryFactory;
import analytics.di.ConnectivityManagerFactory;
import analytics.di.CrashesDataSourceModule;
import analytics.di.CrashesRepositoryFactory;
import analytics.di.DispatcherProviderFactory;
import analytics.di.EmitterConfigDaoFactory;
import analytics.di.EmitterConfigRepositoryFactory;
import analytics.di.EmitterEventControllerFactory;
import analytics.di.EmitterModule;
import analytics.di.ErrorEventDaoFactory;
import analytics.di.ErrorEventsRepositoryFactory;
import analytics.di.LibBuildConfigFactory;
import analytics.di.MtsAnalyticsProviderFactory;
import analytics.di.NetworkConfigDaoFactory;
import analytics.di.NetworkManagerFactory;
import analytics.di.NetworkModule;
import analytics.di.NetworkRepositoryFactory;
import analytics.di.PreferenceDaoFactory;
import analytics.di.PreferenceDaoModule;
import analytics.di.PreferenceRepositoryFactory;
import analytics.di.RemoteDataSourceFactory;
import analytics.di.SessionConfigurationDaoFactory;
import analytics.di.SessionControllerFactory;
import analytics.di.SessionDaoFactory;
import analytics.di.SessionModule;
import analytics.di.SessionRepositoryFactory;
import analytics.di.SystemCurrentTimeSourceFactory;
import analytics.di.SystemElapsedTimeSourceFactory;
import analytics.di.TelephonyManagerFactory;
import analytics.di.TrackerControllerFactory;
import analytics.di.TrackerModule;
import analytics.di.UncaughtExceptionsDataSourceFactory;
import analytics.di.WindowManagerFactory;

import ru.telvolin.analytics.sdk.autodata.AutoDataRepository;
import ru.telvolin.analytics.sdk.autodata.appset.AppSetDataSource;
import ru.telvolin.analytics.sdk.autodata.gaid.GaidDataSource;
import ru.telvolin.analytics.sdk.autodata.install.InstallDataSource;
import ru.telvolin.analytics.sdk.autodata.location.GeoAddressDataSource;
import ru.telvolin.analytics.sdk.autodata.oaid.OaidDataSource;
import ru.telvolin.analytics.sdk.config.LibBuildConfig;
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider;
import ru.telvolin.analytics.sdk.core.datetime.TimeSource;
import ru.telvolin.analytics.sdk.crashes.files.CachedCrashesDataSource;
import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase;
import ru.telvolin.analytics.sdk.datasources.remote.RemoteDataSource;
import ru.telvolin.analytics.sdk.emitter.controller.EmitterEventController;
import ru.telvolin.analytics.sdk.emitter.dao.ErrorEventDao;
import ru.telvolin.analytics.sdk.emitter.repositories.CommonEventsRepository;
import ru.telvolin.analytics.sdk.emitter.repositories.EmitterConfigRepository;
import ru.telvolin.analytics.sdk.emitter.repositories.ErrorEventsRepository;
import ru.telvolin.analytics.sdk.network.database.dao.NetworkConfigDao;
import ru.telvolin.analytics.sdk.network.repository.NetworkRepository;
import ru.telvolin.analytics.sdk.preferences.repository.PreferenceRepository;
import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig;
import ru.telvolin.analytics.sdk.publicapi.providers.DiProviderWrapper;
import ru.telvolin.analytics.sdk.publicapi.providers.DiProviderWrapper_MembersInjector;
import ru.telvolin.analytics.sdk.publicapi.providers.MtsAnalyticsProvider;
import ru.telvolin.analytics.sdk.session.SessionController;
import ru.telvolin.analytics.sdk.session.SessionRepository;
import ru.telvolin.analytics.sdk.session.data.dao.SessionDao;

/**
 * Holds no state and only exposes the entry point that yields a component factory.
 */
public final class DiComponentFactory {

    /**
     * Returns a new factory on every call. Each create builds its own injector, so cached objects
     * belong to one component and not to the whole process: two components would hold two separate
     * databases.
     */
    public static MainComponentFactory factory() {
        return new MainComponentFactory();
    }

    /**
     * Checks the four runtime arguments and pairs them with newly constructed module instances, so
     * modules carry no state from one component to another.
     */
    public static final class MainComponentFactory implements MainComponent.Factory {

        /**
         * Usage is factory().create(context, config, name, enabled) followed by inject on the
         * result. Nothing is built here beyond provider wiring, because every DoubleCheck provider
         * defers creation until its first get.
         */
        @Override
        public MainComponent create(
                Context context,
                MtsAnalyticsConfig config,
                String requestAppSystemName,
                boolean enabled
        ) {
            // Each check throws NullPointerException on a null argument, so a bad argument fails
            // here at creation rather than later when a provider first calls get.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(config);
            Preconditions.checkNotNull(requestAppSystemName);
            Preconditions.checkNotNull(enabled);
            // The eight module objects come first and the runtime values last, matching the order
            // of the DiInjector constructor's parameters.
            return new DiInjector(
                    new AnalyticsDatabaseModule(),
                    new SessionModule(),
                    new EmitterModule(),
                    new NetworkModule(),
                    new CrashesDataSourceModule(),
                    new TrackerModule(),
                    new AnalyticsProviderModule(),
                    new PreferenceDaoModule(),
                    context,
                    config,
                    requestAppSystemName,
                    enabled
            );
        }
    }

    /**
     * Exposes every dependency as a public provider field, so other code can reach any node of the
     * graph. The fields stay null until initialize runs, and the constructor runs it at once.
     */
    public static final class DiInjector implements MainComponent {
        /**
         * Raw Dagger factories that wrap the config, context and enabled values as constant
         * providers. InstanceFactory returns the same instance on every get, so no DoubleCheck
         * wrapper is needed for them.
         */
        public dagger.internal.Factory configFactory;
        public dagger.internal.Factory contextFactory;
        public dagger.internal.Factory enabledFactory;

        /**
         * Emitter-side storage, all created in initialize: the event repositories, the shared
         * database, the error DAO, cached crashes and emitter config.
         */
        public Provider<CommonEventsRepository> commonEventsRepository;
        public Provider<AnalyticsDatabase> analyticsDatabase;
        public Provider<ErrorEventDao> errorEventDao;
        public Provider<ErrorEventsRepository> errorEventsRepository;
        public Provider<CachedCrashesDataSource> cachedCrashesDataSource;
        public Provider<EmitterConfigRepository> emitterConfigRepository;

        /**
         * The object handed out by inject. It is built last because it depends on nearly every
         * other provider.
         */
        public Provider<MtsAnalyticsProvider> mtsAnalyticsProvider;

        // emitter module
        public Provider<EmitterEventController> emitterEventController;

        // network module
        public Provider<NetworkConfigDao> networkConfigDao;
        public Provider<RemoteDataSource> remoteDataSource;
        public Provider<NetworkRepository> networkRepository;

        // session module
        public Provider<SessionDao> sessionDao;
        /**
         * The session repository feeds the session controller, and both are also passed to the
         * top-level provider.
         */
        public Provider<SessionRepository> sessionRepository;
        public Provider<SessionController> sessionController;

        // autodata module
        public Provider<LibBuildConfig> libBuildConfig;
        /**
         * Shared infrastructure. The build config and the dispatcher are used across the network,
         * preference, autodata and controller steps.
         */
        public Provider<DispatcherProvider> dispatcherProvider;
        public Provider<ConnectivityManager> connectivityManager;
        public Provider<TelephonyManager> telephonyManager;
        public Provider<WindowManager> windowManager;

        /**
         * These sources are combined by the autodata repository, which also receives the three
         * platform managers above and the preference repository.
         */
        public Provider<PreferenceRepository> preferenceRepository;
        public Provider<GeoAddressDataSource> geoAddressDataSource;
        public Provider<OaidDataSource> oaidDataSource;
        public Provider<GaidDataSource> gaidDataSource;
        public Provider<AppSetDataSource> appSetDataSource;
        public Provider<InstallDataSource> installDataSource;
        public Provider<AutoDataRepository> autoDataRepository;

        // system data source module
        public Provider<TimeSource> timeSource;
        /**
         * Two separate TimeSource providers: timeSource comes from the system current-time factory
         * and elapsedTimeSource from the elapsed-time factory. The emitter and session controllers
         * take both, with elapsed first.
         */
        public Provider<TimeSource> elapsedTimeSource;

        /**
         * Takes the enabled flag as a boxed Boolean, so the primitive from create is autoboxed on
         * the way in. All wiring is delegated to initialize.
         */
        public DiInjector(
                AnalyticsDatabaseModule analyticsDatabaseModule,
                SessionModule sessionModule,
                EmitterModule emitterModule,
                NetworkModule networkModule,
                CrashesDataSourceModule crashesDataSourceModule,
                TrackerModule trackerModule,
                AnalyticsProviderModule cardInfoConverter,
                PreferenceDaoModule preferenceDaoModule,
                Context contextParam,
                MtsAnalyticsConfig configParam,
                String requestAppSystemNameParam,
                final Boolean enabledParam
        ) {

            initialize(
                    analyticsDatabaseModule,
                    sessionModule,
                    emitterModule,
                    networkModule,
                    crashesDataSourceModule,
                    trackerModule,
                    cardInfoConverter,
                    preferenceDaoModule,
                    contextParam,
                    configParam,
                    requestAppSystemNameParam,
                    enabledParam);
        }

        /**
         * Builds every provider in dependency order. Each factory receives the current value of
         * the fields passed to it, so a field read before it is assigned would be passed as null.
         * Any reordering must keep each provider assigned before its first use as an argument.
         */
        public void initialize(
                final AnalyticsDatabaseModule analyticsDatabaseModule,
                final SessionModule sessionModule,
                final EmitterModule emitterModule,
                final NetworkModule networkModule,
                final CrashesDataSourceModule crashesDataSourceModule,
                final TrackerModule trackerModule,
                final AnalyticsProviderModule cardInfoConverter,
                final PreferenceDaoModule preferenceDaoModule,
                Context contextParam,
                MtsAnalyticsConfig configParam,
                String requestAppSystemNameParam,
                final Boolean enabledParam) {
            // Cached once and reused by the geo address source, the remote data source, the
            // autodata repository and the top-level provider.
            this.libBuildConfig = DoubleCheck.provider(LibBuildConfigFactory.create());
            // The config is needed by the database factory below and by the top-level provider.
            this.configFactory = InstanceFactory.create(configParam);
            this.dispatcherProvider = DoubleCheck.provider(DispatcherProviderFactory.create());
            // Used by the database, both crash sources, the three system managers, four autodata
            // sources, the network manager and the app lifecycle.
            this.contextFactory = InstanceFactory.create(contextParam);

            // One flag shared by the database and by the emitter, session and tracker controllers,
            // so all of them see the value given to create.
            this.enabledFactory = InstanceFactory.create(enabledParam);
            // The analyticsDatabase field is assigned inline inside this expression. This step
            // must therefore stay ahead of every later step that passes analyticsDatabase, or
            // those factories would receive null. The common event DAO provider lives only inside
            // the repository factory.
            this.commonEventsRepository =
                    DoubleCheck.provider(
                            CommonEventsRepositoryFactory.create(
                                    emitterModule,
                                    DoubleCheck.provider(CommonEventDaoFactory.create(
                                            emitterModule,
                                            analyticsDatabase = DoubleCheck.provider(AnalyticsDatabaseFactory.create(
                                                    analyticsDatabaseModule,
                                                    contextFactory,
                                                    configFactory,
                                                    enabledFactory
                                            )))
                                    )));

            // Reuses the same database provider, so this DAO and the common event DAO are backed
            // by one cached database instance.
            this.errorEventDao =
                    DoubleCheck.provider(
                            ErrorEventDaoFactory.create(
                                    emitterModule,
                                    analyticsDatabase));
            // Assigned here because the two crash data sources built after it take it as an
            // argument.
            this.timeSource = DoubleCheck.provider(SystemCurrentTimeSourceFactory.create());

            // Cached crashes feed both the error event repository and, later, the crashes
            // repository. DoubleCheck makes those two share one instance.
            this.cachedCrashesDataSource =
                    DoubleCheck.provider(CachedCrashesDataSourceFactory.create(
                            crashesDataSourceModule,
                            contextFactory,
                            timeSource
                    ));
            // Depends on the error DAO and cached crashes, so both must already be assigned.
            this.errorEventsRepository =
                    DoubleCheck.provider(
                            ErrorEventsRepositoryFactory.create(
                                    emitterModule,
                                    errorEventDao,
                                    cachedCrashesDataSource));

            // The emitter config DAO provider exists only inside this repository factory, and
            // nothing else in the graph can reach it.
            this.emitterConfigRepository =
                    DoubleCheck.provider(
                            EmitterConfigRepositoryFactory.create(
                                    emitterModule,
                                    DoubleCheck.provider(EmitterConfigDaoFactory.create(
                                            emitterModule,
                                            analyticsDatabase))));

            // All three managers come from the context. The connectivity manager has two
            // consumers: the autodata repository and the network manager.
            this.connectivityManager = DoubleCheck.provider(ConnectivityManagerFactory.create(contextFactory));
            this.telephonyManager = DoubleCheck.provider(TelephonyManagerFactory.create(contextFactory));
            this.windowManager = DoubleCheck.provider(WindowManagerFactory.create(contextFactory));

            // A raw local provider, held only by the preference repository factory.
            Provider preferenceDao =
                    DoubleCheck.provider(PreferenceDaoFactory.create(preferenceDaoModule, analyticsDatabase));

            // Runs on the shared dispatcher. The result is used by the autodata repository and by
            // the top-level provider.
            this.preferenceRepository =
                    DoubleCheck.provider(PreferenceRepositoryFactory.create(
                            preferenceDaoModule,
                            dispatcherProvider,
                            preferenceDao
                    ));

            // Of these five sources only the geo address source also needs the build config. The
            // OAID source takes no arguments.
            this.geoAddressDataSource = DoubleCheck.provider(GeoAddressDataSourceFactory.create(contextFactory, libBuildConfig));
            this.oaidDataSource = DoubleCheck.provider(OaidDataSourceFactory.create());
            this.gaidDataSource = DoubleCheck.provider(GaidDataSourceFactory.create(contextFactory));
            this.appSetDataSource = DoubleCheck.provider(AppSetDataSourceFactory.create(contextFactory));
            this.installDataSource = DoubleCheck.provider(InstallDataSourceFactory.create(contextFactory));

            // Wraps the app system name. The autodata repository is its only consumer and takes it
            // as its last argument.
            dagger.internal.Factory factory = InstanceFactory.create(requestAppSystemNameParam);
            // Takes fourteen inputs, more than any other provider here: context, dispatcher, three
            // managers, build config, preferences, five data sources, the current-time source and
            // the app name. It must come after every one of them.
            this.autoDataRepository =
                    DoubleCheck.provider(AutoDataRepositoryFactory.create(
                            contextFactory,
                            dispatcherProvider,
                            connectivityManager,
                            telephonyManager,
                            windowManager,
                            libBuildConfig,
                            preferenceRepository,
                            geoAddressDataSource,
                            oaidDataSource,
                            gaidDataSource,
                            appSetDataSource,
                            installDataSource,
                            timeSource,
                            factory
                    ));

            // Another DAO on the shared database provider.
            this.networkConfigDao =
                    DoubleCheck.provider(NetworkConfigDaoFactory.create(
                            networkModule, analyticsDatabase));
            // The remote data source reads the build config. The local network manager provider
            // below reaches only the network repository.
            this.remoteDataSource = DoubleCheck.provider(RemoteDataSourceFactory.create(networkModule, libBuildConfig));
            Provider networkManager =
                    DoubleCheck.provider(NetworkManagerFactory.create(networkModule, contextFactory, connectivityManager));
            // Combines the stored network config, the remote source and the network manager on the
            // shared dispatcher. The emitter controller and the top-level provider use it.
            this.networkRepository =
                    DoubleCheck.provider(NetworkRepositoryFactory.create(
                            networkModule,
                            networkConfigDao,
                            dispatcherProvider,
                            remoteDataSource,
                            networkManager));

            // Only the two controllers use elapsed time, and it is created just before the first
            // of them.
            this.elapsedTimeSource = DoubleCheck.provider(SystemElapsedTimeSourceFactory.create());

            // emitter module
            this.emitterEventController =
                    DoubleCheck.provider(EmitterEventControllerFactory.create(
                            emitterModule,
                            commonEventsRepository,
                            errorEventsRepository,
                            emitterConfigRepository,
                            autoDataRepository,
                            networkRepository,
                            dispatcherProvider,
                            elapsedTimeSource,
                            timeSource,
                            enabledFactory));

            // session module
            this.sessionDao =
                    DoubleCheck.provider(SessionDaoFactory.create(sessionModule, analyticsDatabase));

            // Local and used only by the session repository. sessionDao is a field instead,
            // because the crashes repository also needs it.
            Provider sessionConfigurationDaoProvider =
                    DoubleCheck.provider(SessionConfigurationDaoFactory.create(
                            sessionModule, analyticsDatabase));
            // Must follow both session DAOs.
            this.sessionRepository =
                    DoubleCheck.provider(SessionRepositoryFactory.create(
                            sessionModule, sessionDao, sessionConfigurationDaoProvider));

            // App lifecycle is derived from the context and used only by the session controller.
            Provider appLifecycle = DoubleCheck.provider(AppLifecycleFactory.create(contextFactory));
            // Receives the dispatcher, both time sources, the session repository, the app
            // lifecycle and the enabled flag.
            this.sessionController =
                    DoubleCheck.provider(SessionControllerFactory.create(
                            sessionModule,
                            dispatcherProvider,
                            elapsedTimeSource,
                            timeSource,
                            sessionRepository,
                            appLifecycle,
                            enabledFactory));

            // Local and used only by the crashes repository. It gets the same context and
            // current-time source as the cached crash source.
            Provider uncaughtExceptionsDataSource =
                    DoubleCheck.provider(
                            UncaughtExceptionsDataSourceFactory.create(
                                    crashesDataSourceModule,
                                    contextFactory,
                                    timeSource
                            ));

            // Takes sessionDao as well as both crash sources, so it must stay after the session
            // DAO step.
            Provider crashesRepository = DoubleCheck.provider(CrashesRepositoryFactory.create(
                    crashesDataSourceModule,
                    dispatcherProvider,
                    cachedCrashesDataSource,
                    uncaughtExceptionsDataSource,
                    sessionDao));

            // Ties the emitter, session controller, autodata and crashes together under the
            // enabled flag. It is a local that only the top-level provider receives, so it must
            // come after all four of those steps.
            Provider trackerController =
                    DoubleCheck.provider(TrackerControllerFactory.create(
                            trackerModule,
                            dispatcherProvider,
                            emitterEventController,
                            sessionController,
                            autoDataRepository,
                            crashesRepository,
                            enabledFactory));

            // api module
            this.mtsAnalyticsProvider =
                    DoubleCheck.provider(
                            MtsAnalyticsProviderFactory.create(
                                    cardInfoConverter,
                                    libBuildConfig,
                                    configFactory,
                                    trackerController,
                                    sessionController,
                                    emitterEventController,
                                    preferenceRepository,
                                    commonEventsRepository,
                                    errorEventsRepository,
                                    sessionRepository,
                                    networkRepository,
                                    analyticsDatabase));
        }

        /**
         * Calling inject more than once on the same component sets the same provider instance each
         * time, because the field is a DoubleCheck provider.
         */
        @Override
        public void inject(DiProviderWrapper wrapper) {
            // Unless another caller has already used the public field, this get is where the
            // top-level provider is first constructed, and not in create.
            DiProviderWrapper_MembersInjector.injectMtsAnalyticsProvider(wrapper, mtsAnalyticsProvider.get());
        }
    }
}
