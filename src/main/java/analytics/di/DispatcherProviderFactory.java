/*
 * Hands out a new DefaultDispatcherProvider on every get(). The factory itself has no
 * dependencies, so create() returns one shared instance held in a nested class.
 */
package analytics.di;

import analytics.coroutines.DefaultDispatcherProvider;
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DispatcherProviderFactory implements Factory<DispatcherProvider> {

    public DispatcherProviderFactory() {
    }

    public static DispatcherProviderFactory create() {
        return DispatcherProviderFactory.DispatcherProviderHolder.INSTANCE;
    }

    public static DispatcherProvider provideCoroutinesDispatcher() {
        return Preconditions.checkNotNullFromProvides(new DefaultDispatcherProvider());
    }

    @Override
    public DispatcherProvider get() {
        return provideCoroutinesDispatcher();
    }

    /**
     * The holder class delays creating INSTANCE until create() first touches it, and the JVM's
     * class initialization makes that creation happen only once.
     */
    public static final class DispatcherProviderHolder {
        public static final DispatcherProviderFactory INSTANCE = new DispatcherProviderFactory();
    }
}
