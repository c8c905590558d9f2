/*
 * Creates the SessionController from the SessionModule and six providers: dispatchers, two time
 * sources, the session repository, lifecycle data and a main-process flag. Every get() resolves
 * all six providers again, so whether the controller or its inputs are shared is decided by the
 * surrounding graph. The static provide method is the only call into the module and rejects a null
 * result.
 */
package analytics.di;

import javax.inject.Provider;

import ru.telvolin.analytics.sdk.autodata.lifecycle.LifecycleDataSource;
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider;
import ru.telvolin.analytics.sdk.core.datetime.TimeSource;
import ru.telvolin.analytics.sdk.session.SessionController;
import ru.telvolin.analytics.sdk.session.SessionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionControllerFactory implements Factory<SessionController> {
    private final SessionModule module;
    private final Provider<DispatcherProvider> dispatchersProvider;
    /**
     * This provider and currentTimeProvider have the same TimeSource type. Only argument position
     * keeps the elapsed and current clocks apart in the constructor, in create() and in the
     * provide method.
     */
    private final Provider<TimeSource> elapsedTimeProvider;
    private final Provider<TimeSource> currentTimeProvider;
    private final Provider<SessionRepository> sessionRepositoryProvider;
    private final Provider<LifecycleDataSource> lifecycleProvider;
    /**
     * Boxed Boolean that get() reads with booleanValue(), so a null from this provider throws
     * NullPointerException before the module is reached.
     */
    private final Provider<Boolean> isMainProcessProvider;

    public SessionControllerFactory(SessionModule module, Provider<DispatcherProvider> dispatchersProvider
            , Provider<TimeSource> elapsedTimeProvider, Provider<TimeSource> currentTimeProvider
            , Provider<SessionRepository> sessionRepositoryProvider, Provider<LifecycleDataSource> lifecycleProvider
            , Provider<Boolean> isMainProcessProvider) {
        this.module = module;
        this.dispatchersProvider = dispatchersProvider;
        this.elapsedTimeProvider = elapsedTimeProvider;
        this.currentTimeProvider = currentTimeProvider;
        this.sessionRepositoryProvider = sessionRepositoryProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.isMainProcessProvider = isMainProcessProvider;
    }

    public static SessionControllerFactory create(SessionModule module, Provider<DispatcherProvider> dispatchersProvider
            , Provider<TimeSource> elapsedTimeProvider, Provider<TimeSource> currentTimeProvider
            , Provider<SessionRepository> sessionRepositoryProvider, Provider<LifecycleDataSource> lifecycleProvider
            , Provider<Boolean> isMainProcessProvider) {
        return new SessionControllerFactory(module, dispatchersProvider, elapsedTimeProvider, currentTimeProvider, sessionRepositoryProvider, lifecycleProvider, isMainProcessProvider);
    }

    public static SessionController provideSessionController(SessionModule instance
            , DispatcherProvider dispatchersProvider, TimeSource elapsedTimeProvider
            , TimeSource currentTimeProvider, SessionRepository sessionRepositoryProvider
            , LifecycleDataSource lifecycleProvider, boolean isMainProcessProvider) {
        // A null SessionController from the module raises NullPointerException here instead of
        // reaching callers.
        return Preconditions.checkNotNullFromProvides(instance.provideSessionController(dispatchersProvider, elapsedTimeProvider, currentTimeProvider, sessionRepositoryProvider, lifecycleProvider, isMainProcessProvider));
    }

    @Override
    public SessionController get() {
        // Providers are read left to right before the module call, so a failure in any of them
        // stops the controller from being built.
        return provideSessionController(this.module, this.dispatchersProvider.get(), this.elapsedTimeProvider.get(), this.currentTimeProvider.get(), this.sessionRepositoryProvider.get(), this.lifecycleProvider.get(), this.isMainProcessProvider.get().booleanValue());
    }
}
