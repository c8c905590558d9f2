/*
 * Supplies RemoteDataSource for injection as a NetworkRemoteDataSource built from the library
 * build config. get() resolves LibBuildConfig from its provider each time and constructs a new
 * data source, so this factory shares no instance between calls.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

import ru.telvolin.analytics.sdk.config.LibBuildConfig
import ru.telvolin.analytics.sdk.datasources.remote.RemoteDataSource
import network3.NetworkRemoteDataSource

class RemoteDataSourceFactory(
    private val module: NetworkModule,
    private val libBuildConfigProvider: Provider<LibBuildConfig>,
) : Factory<RemoteDataSource> {
    override fun get(): RemoteDataSource = provideRemoteDataSource(module, libBuildConfigProvider.get())

    companion object {
        // Stores the provider without resolving it.
        @JvmStatic
        fun create(module: NetworkModule, libBuildConfigProvider: Provider<LibBuildConfig>): RemoteDataSourceFactory =
            RemoteDataSourceFactory(module, libBuildConfigProvider)

        // The module argument is unused. The not-null check passes the freshly constructed
        // NetworkRemoteDataSource through unchanged.
        @JvmStatic
        fun provideRemoteDataSource(module: NetworkModule, libBuildConfig: LibBuildConfig): RemoteDataSource = Preconditions.checkNotNullFromProvides(
            NetworkRemoteDataSource(libBuildConfig),
        )
    }
}
