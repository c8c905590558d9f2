/*
 * Supplies an UncaughtExceptionsDataSource by resolving a Context and a TimeSource on each get()
 * and passing them to CrashesDataSourceModule. It takes the same module type and inputs as the
 * cached crash data source factory but asks for a different product, and it holds no instance
 * between calls.
 */
package analytics.di;

import android.content.Context;

import javax.inject.Provider;

import ru.telvolin.analytics.sdk.core.datetime.TimeSource;
import ru.telvolin.analytics.sdk.crashes.uncaughtexceptions.UncaughtExceptionsDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UncaughtExceptionsDataSourceFactory implements Factory<UncaughtExceptionsDataSource> {
    private final CrashesDataSourceModule module;
    private final Provider<Context> contextProvider;
    private final Provider<TimeSource> timeSourceProvider;

    public UncaughtExceptionsDataSourceFactory(CrashesDataSourceModule module, Provider<Context> contextProvider, Provider<TimeSource> timeSourceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.timeSourceProvider = timeSourceProvider;
    }

    public static UncaughtExceptionsDataSourceFactory create(CrashesDataSourceModule module, Provider<Context> contextProvider, Provider<TimeSource> timeSourceProvider) {
        return new UncaughtExceptionsDataSourceFactory(module, contextProvider, timeSourceProvider);
    }

    public static UncaughtExceptionsDataSource providesCrashesDataSource(CrashesDataSourceModule instance
            , Context context, TimeSource timeSource) {
        // The module method is named providesCrashesDataSource even though it returns an
        // UncaughtExceptionsDataSource. A null return throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.providesCrashesDataSource(context, timeSource));
    }

    @Override
    public UncaughtExceptionsDataSource get() {
        return providesCrashesDataSource(this.module, this.contextProvider.get(), this.timeSourceProvider.get());
    }
}
