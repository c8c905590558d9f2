/*
 * Assembles the EmitterEventController from ten inputs: the EmitterModule plus nine providers for
 * the common and error event repositories, emitter config, auto data, network access, coroutine
 * dispatchers, two time sources and a main-process flag. The factory stores only these references.
 * Every get() resolves all nine providers before calling the module, so the dependencies are
 * fetched again each time unless their providers cache. The static provide method holds both the
 * module call and the null check, so get() and direct callers behave the same.
 */
package analytics.di;

import javax.inject.Provider;

import ru.telvolin.analytics.sdk.autodata.AutoDataRepository;
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider;
import ru.telvolin.analytics.sdk.core.datetime.TimeSource;
import ru.telvolin.analytics.sdk.emitter.controller.EmitterEventController;
import ru.telvolin.analytics.sdk.emitter.repositories.CommonEventsRepository;
import ru.telvolin.analytics.sdk.emitter.repositories.EmitterConfigRepository;
import ru.telvolin.analytics.sdk.emitter.repositories.ErrorEventsRepository;
import ru.telvolin.analytics.sdk.network.repository.NetworkRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmitterEventControllerFactory implements Factory<EmitterEventController> {
    /**
     * The module is held directly rather than through a provider, so the same module object serves
     * every get().
     */
    private final EmitterModule module;
    private final Provider<CommonEventsRepository> commonEventsRepositoryProvider;
    private final Provider<ErrorEventsRepository> errorEventsRepositoryProvider;
    private final Provider<EmitterConfigRepository> emitterConfigRepositoryProvider;
    private final Provider<AutoDataRepository> autoDataRepositoryProvider;
    private final Provider<NetworkRepository> networkRepositoryProvider;
    private final Provider<DispatcherProvider> dispatcherProvider;
    /**
     * This provider and timeSourceProvider share the TimeSource type and are told apart only by
     * position; this one always comes first. Swapping them at construction would still compile but
     * would exchange the two clocks.
     */
    private final Provider<TimeSource> elapsedTimeSourceProvider;
    private final Provider<TimeSource> timeSourceProvider;
    /**
     * Boxed flag that get() unboxes, so a null Boolean from this provider causes a
     * NullPointerException there.
     */
    private final Provider<Boolean> isMainProcessProvider;

    public EmitterEventControllerFactory(EmitterModule module, Provider<CommonEventsRepository> commonEventsRepositoryProvider
            , Provider<ErrorEventsRepository> errorEventsRepositoryProvider
            , Provider<EmitterConfigRepository> emitterConfigRepositoryProvider
            , Provider<AutoDataRepository> autoDataRepositoryProvider
            , Provider<NetworkRepository> networkRepositoryProvider
            , Provider<DispatcherProvider> dispatcherProvider
            , Provider<TimeSource> elapsedTimeSourceProvider, Provider<TimeSource> timeSourceProvider
            , Provider<Boolean> isMainProcessProvider) {
        this.module = module;
        this.commonEventsRepositoryProvider = commonEventsRepositoryProvider;
        this.errorEventsRepositoryProvider = errorEventsRepositoryProvider;
        this.emitterConfigRepositoryProvider = emitterConfigRepositoryProvider;
        this.autoDataRepositoryProvider = autoDataRepositoryProvider;
        this.networkRepositoryProvider = networkRepositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.elapsedTimeSourceProvider = elapsedTimeSourceProvider;
        this.timeSourceProvider = timeSourceProvider;
        this.isMainProcessProvider = isMainProcessProvider;
    }

    /**
     * Only forwards the module and nine providers to the constructor, in the same order.
     */
    public static EmitterEventControllerFactory create(EmitterModule module, Provider<CommonEventsRepository> commonEventsRepositoryProvider
            , Provider<ErrorEventsRepository> errorEventsRepositoryProvider
            , Provider<EmitterConfigRepository> emitterConfigRepositoryProvider
            , Provider<AutoDataRepository> autoDataRepositoryProvider
            , Provider<NetworkRepository> networkRepositoryProvider
            , Provider<DispatcherProvider> dispatcherProvider, Provider<TimeSource> elapsedTimeSourceProvider
            , Provider<TimeSource> timeSourceProvider, Provider<Boolean> isMainProcessProvider) {
        return new EmitterEventControllerFactory(module, commonEventsRepositoryProvider, errorEventsRepositoryProvider, emitterConfigRepositoryProvider, autoDataRepositoryProvider, networkRepositoryProvider, dispatcherProvider, elapsedTimeSourceProvider, timeSourceProvider, isMainProcessProvider);
    }

    public static EmitterEventController provideEmitterEventController(EmitterModule instance
            , CommonEventsRepository commonEventsRepositoryProvider
            , ErrorEventsRepository errorEventsRepositoryProvider
            , EmitterConfigRepository emitterConfigRepositoryProvider
            , AutoDataRepository autoDataRepositoryProvider, NetworkRepository networkRepositoryProvider
            , DispatcherProvider dispatcherProvider
            , TimeSource elapsedTimeSourceProvider, TimeSource timeSourceProvider
            , boolean isMainProcessProvider) {
        // The arguments reach the module in the order they are declared, which keeps the two
        // TimeSource values in place. A null return triggers a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideEmitterEventController(commonEventsRepositoryProvider, errorEventsRepositoryProvider, emitterConfigRepositoryProvider, autoDataRepositoryProvider, networkRepositoryProvider, dispatcherProvider, elapsedTimeSourceProvider, timeSourceProvider, isMainProcessProvider));
    }

    @Override
    public EmitterEventController get() {
        // All providers are read in field order before the module runs, so an exception from any
        // one of them stops construction before the module is invoked.
        return provideEmitterEventController(this.module, this.commonEventsRepositoryProvider.get(), this.errorEventsRepositoryProvider.get(), this.emitterConfigRepositoryProvider.get(), this.autoDataRepositoryProvider.get(), this.networkRepositoryProvider.get(), this.dispatcherProvider.get(), this.elapsedTimeSourceProvider.get(), this.timeSourceProvider.get(), this.isMainProcessProvider.get().booleanValue());
    }
}
