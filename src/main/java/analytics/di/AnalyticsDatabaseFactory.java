/*
 * Supplies the AnalyticsDatabase to a Dagger graph. On each get() it pulls a Context, the
 * analytics config and a main-process flag from their providers and hands them to
 * AnalyticsDatabaseModule. The static provide method is the one place that calls the module and
 * checks its result, so get() and any direct caller get the same null check.
 */
package analytics.di;

import android.content.Context;

import javax.inject.Provider;

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase;
import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsDatabaseFactory implements Factory<AnalyticsDatabase> {
    private final AnalyticsDatabaseModule module;
    private final Provider<Context> contextProvider;
    private final Provider<MtsAnalyticsConfig> configProvider;
    /**
     * Boxed Boolean provider that get() unboxes, so a null value from this provider throws
     * NullPointerException before the module is called.
     */
    private final Provider<Boolean> isMainProcessProvider;

    public AnalyticsDatabaseFactory(AnalyticsDatabaseModule module, Provider<Context> contextProvider, Provider<MtsAnalyticsConfig> configProvider, Provider<Boolean> isMainProcessProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.isMainProcessProvider = isMainProcessProvider;
    }

    public static AnalyticsDatabaseFactory create(AnalyticsDatabaseModule module, Provider<Context> contextProvider, Provider<MtsAnalyticsConfig> configProvider, Provider<Boolean> isMainProcessProvider) {
        return new AnalyticsDatabaseFactory(module, contextProvider, configProvider, isMainProcessProvider);
    }

    public static AnalyticsDatabase provideAnalyticsDatabase(AnalyticsDatabaseModule instance
            , Context contextProvider, MtsAnalyticsConfig configProvider, boolean isMainProcessProvider) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so
        // callers never receive a null database.
        return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsDatabase(contextProvider, configProvider, isMainProcessProvider));
    }

    @Override
    public AnalyticsDatabase get() {
        return provideAnalyticsDatabase(this.module, this.contextProvider.get(), this.configProvider.get(), this.isMainProcessProvider.get().booleanValue());
    }
}
