/*
 * Builds a CachedCrashesDataSource by resolving a Context and a TimeSource from their providers
 * and passing them to CrashesDataSourceModule, then null-checking the result. No instance is kept
 * here, so each get() call asks the module again, and any reuse depends on how the graph wraps
 * this factory.
 */
package analytics.di;

import android.content.Context;

import javax.inject.Provider;

import ru.telvolin.analytics.sdk.core.datetime.TimeSource;
import ru.telvolin.analytics.sdk.crashes.files.CachedCrashesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CachedCrashesDataSourceFactory implements Factory<CachedCrashesDataSource> {
    private final CrashesDataSourceModule module;
    private final Provider<Context> contextProvider;
    private final Provider<TimeSource> timeSourceProvider;

    public CachedCrashesDataSourceFactory(CrashesDataSourceModule module, Provider<Context> contextProvider, Provider<TimeSource> timeSourceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.timeSourceProvider = timeSourceProvider;
    }

    public static CachedCrashesDataSourceFactory create(CrashesDataSourceModule module, Provider<Context> contextProvider, Provider<TimeSource> timeSourceProvider) {
        return new CachedCrashesDataSourceFactory(module, contextProvider, timeSourceProvider);
    }

    public static CachedCrashesDataSource provideCachedCrashesDataSource(CrashesDataSourceModule instance
            , Context context, TimeSource timeSource) {
        // A null from the module raises a NullPointerException here instead of reaching consumers
        // of the data source.
        return Preconditions.checkNotNullFromProvides(instance.provideCachedCrashesDataSource(context, timeSource));
    }

    @Override
    public CachedCrashesDataSource get() {
        // Each time get() runs, the providers are resolved in parameter order: the context first,
        // then the time source.
        return provideCachedCrashesDataSource(this.module, this.contextProvider.get(), this.timeSourceProvider.get());
    }
}
