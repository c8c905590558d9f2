/*
 * Returns a new DefaultLibBuildConfig on every get(). The factory has no state and is shared
 * through a singleton in its nested holder class, reached via create().
 */
package analytics.di;

import analytics.config.DefaultLibBuildConfig;
import ru.telvolin.analytics.sdk.config.LibBuildConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibBuildConfigFactory implements Factory<LibBuildConfig> {

    public LibBuildConfigFactory() {
    }

    public static LibBuildConfigFactory create() {
        return LibBuildConfigFactory.LibBuildConfigHolder.INSTANCE;
    }

    public static LibBuildConfig provideLibBuildConfig() {
        // The object is built directly here with no module or provider involved, and a newly
        // constructed object is never null, so this check does not fail.
        return Preconditions.checkNotNullFromProvides(new DefaultLibBuildConfig());
    }

    @Override
    public LibBuildConfig get() {
        return provideLibBuildConfig();
    }

    public static final class LibBuildConfigHolder {
        public static final LibBuildConfigFactory INSTANCE = new LibBuildConfigFactory();
    }
}
