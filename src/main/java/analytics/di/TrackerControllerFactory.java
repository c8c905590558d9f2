/*
 * Builds the TrackerController from dispatchers, the emitter event controller, the session
 * controller, auto data, crash data and a main-process flag. All of these are resolved from
 * providers on each get() and handed, together with the TrackerModule, to the static provide
 * method. Because the two controllers are inputs, requesting a tracker also calls get() on the
 * emitter and session controller providers. The static method is the only call into the module and
 * requires a non-null result.
 */
package analytics.di;

import javax.inject.Provider;

import ru.telvolin.analytics.sdk.autodata.AutoDataRepository;
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider;
import ru.telvolin.analytics.sdk.crashes.CrashesRepository;
import ru.telvolin.analytics.sdk.emitter.controller.EmitterEventController;
import ru.telvolin.analytics.sdk.session.SessionController;
import ru.telvolin.analytics.sdk.tracker.TrackerController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackerControllerFactory implements Factory<TrackerController> {
    private final TrackerModule module;
    private final Provider<DispatcherProvider> dispatchersProvider;
    private final Provider<EmitterEventController> emitterEventControllerProvider;
    private final Provider<SessionController> sessionControllerProvider;
    private final Provider<AutoDataRepository> autoDataRepositoryProvider;
    private final Provider<CrashesRepository> crashesRepositoryProvider;
    /**
     * Boxed flag that get() unboxes, so a null value throws NullPointerException before the module
     * call.
     */
    private final Provider<Boolean> isMainProcessProvider;

    public TrackerControllerFactory(TrackerModule module, Provider<DispatcherProvider> dispatchersProvider
            , Provider<EmitterEventController> emitterEventControllerProvider
            , Provider<SessionController> sessionControllerProvider
            , Provider<AutoDataRepository> autoDataRepositoryProvider
            , Provider<CrashesRepository> crashesRepositoryProvider, Provider<Boolean> isMainProcessProvider) {
        this.module = module;
        this.dispatchersProvider = dispatchersProvider;
        this.emitterEventControllerProvider = emitterEventControllerProvider;
        this.sessionControllerProvider = sessionControllerProvider;
        this.autoDataRepositoryProvider = autoDataRepositoryProvider;
        this.crashesRepositoryProvider = crashesRepositoryProvider;
        this.isMainProcessProvider = isMainProcessProvider;
    }

    /**
     * Only forwards the module and six providers to the constructor, in the same order.
     */
    public static TrackerControllerFactory create(TrackerModule module, Provider<DispatcherProvider> dispatchersProvider
            , Provider<EmitterEventController> emitterEventControllerProvider
            , Provider<SessionController> sessionControllerProvider
            , Provider<AutoDataRepository> autoDataRepositoryProvider
            , Provider<CrashesRepository> crashesRepositoryProvider, Provider<Boolean> isMainProcessProvider) {
        return new TrackerControllerFactory(module, dispatchersProvider, emitterEventControllerProvider, sessionControllerProvider, autoDataRepositoryProvider, crashesRepositoryProvider, isMainProcessProvider);
    }

    public static TrackerController provideTrackerController(TrackerModule instance
            , DispatcherProvider dispatchersProvider, EmitterEventController emitterEventControllerProvider
            , SessionController sessionControllerProvider, AutoDataRepository autoDataRepositoryProvider
            , CrashesRepository crashesRepositoryProvider, boolean isMainProcessProvider) {
        // Arguments reach the module in the order they are declared. If the module returns a null
        // TrackerController, checkNotNullFromProvides throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideTrackerController(dispatchersProvider, emitterEventControllerProvider, sessionControllerProvider, autoDataRepositoryProvider, crashesRepositoryProvider, isMainProcessProvider));
    }

    @Override
    public TrackerController get() {
        // Providers are read in field order, dispatchers first and the main-process flag last. An
        // exception from any of them stops the tracker from being created.
        return provideTrackerController(this.module, this.dispatchersProvider.get(), this.emitterEventControllerProvider.get(), this.sessionControllerProvider.get(), this.autoDataRepositoryProvider.get(), this.crashesRepositoryProvider.get(), this.isMainProcessProvider.get().booleanValue());
    }
}
