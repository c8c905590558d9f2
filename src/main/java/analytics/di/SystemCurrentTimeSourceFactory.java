/*
 * Exposes TimeSourceModule's system current-time source through a factory with no state. create()
 * returns the one instance kept in a nested holder, and get() asks the module again each time.
 */
package analytics.di;

import ru.telvolin.analytics.sdk.core.datetime.TimeSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemCurrentTimeSourceFactory implements Factory<TimeSource> {

    public SystemCurrentTimeSourceFactory() {
    }

    public static SystemCurrentTimeSourceFactory create() {
        return SystemCurrentTimeSourceFactory.SystemCurrentTimeSourceHolder.INSTANCE;
    }

    public static TimeSource provideSystemCurrentTimeSource() {
        // TimeSourceModule is reached through its static INSTANCE rather than a module passed in,
        // and a null result raises NullPointerException.
        return Preconditions.checkNotNullFromProvides(TimeSourceModule.INSTANCE.provideSystemCurrentTimeSource());
    }

    @Override
    public TimeSource get() {
        return provideSystemCurrentTimeSource();
    }

    public static final class SystemCurrentTimeSourceHolder {
        public static final SystemCurrentTimeSourceFactory INSTANCE = new SystemCurrentTimeSourceFactory();
    }
}
