/*
 * Exposes TimeSourceModule's system elapsed-time source through a factory with no state. create()
 * returns the one instance kept in a nested holder, and get() asks the module again each time.
 */
package analytics.di;

import ru.telvolin.analytics.sdk.core.datetime.TimeSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemElapsedTimeSourceFactory implements Factory<TimeSource> {

    public SystemElapsedTimeSourceFactory() {
    }

    public static SystemElapsedTimeSourceFactory create() {
        return SystemElapsedTimeSourceFactory.SystemElapsedTimeSourceHolder.INSTANCE;
    }

    public static TimeSource provideSystemElapsedTimeSource() {
        // TimeSourceModule is reached through its static INSTANCE rather than a module passed in,
        // and a null result raises NullPointerException.
        return Preconditions.checkNotNullFromProvides(TimeSourceModule.INSTANCE.provideSystemElapsedTimeSource());
    }

    @Override
    public TimeSource get() {
        return provideSystemElapsedTimeSource();
    }

    public static final class SystemElapsedTimeSourceHolder {
        public static final SystemElapsedTimeSourceFactory INSTANCE = new SystemElapsedTimeSourceFactory();
    }
}
