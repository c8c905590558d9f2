/*
 * Builds NetworkRepository instances for injection from four dependencies: the network config DAO,
 * the dispatcher provider, the remote data source and the network manager. get() resolves each
 * provider and hands the results to provideNetworkRepository, which constructs a new
 * NetworkRepositoryImpl per call behind Dagger's not-null check. create() only stores the
 * providers, so no dependency is resolved before get() is called.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.datasources.remote.RemoteDataSource
import ru.telvolin.analytics.sdk.network.database.dao.NetworkConfigDao
import ru.telvolin.analytics.sdk.network.manager.NetworkManager
import ru.telvolin.analytics.sdk.network.repository.NetworkRepository
import network.config.NetworkRepositoryImpl

/**
 * These fields hold providers, not instances. Every get() calls all four providers again, so
 * whether the dependencies are shared depends on how those providers are scoped.
 */
class NetworkRepositoryFactory(
    private val module: NetworkModule,
    private val networkConfigDaoProvider: Provider<NetworkConfigDao>,
    private val dispatcherProvider: Provider<DispatcherProvider>,
    private val remoteDataSourceProvider: Provider<RemoteDataSource>,
    private val networkManagerProvider: Provider<NetworkManager>,
) : Factory<NetworkRepository> {
    /**
     * The providers are resolved in declaration order: DAO, dispatchers, remote source, then
     * manager. If any of them throws, the call aborts before the repository is built.
     */
    override fun get(): NetworkRepository = provideNetworkRepository(
        module,
        networkConfigDaoProvider.get(),
        dispatcherProvider.get(),
        remoteDataSourceProvider.get(),
        networkManagerProvider.get(),
    )

    companion object {
        @JvmStatic
        fun create(
            module: NetworkModule,
            networkConfigDaoProvider: Provider<NetworkConfigDao>,
            dispatcherProvider: Provider<DispatcherProvider>,
            remoteDataSourceProvider: Provider<RemoteDataSource>,
            networkManagerProvider: Provider<NetworkManager>,
        ): NetworkRepositoryFactory =
            NetworkRepositoryFactory(
                module,
                networkConfigDaoProvider,
                dispatcherProvider,
                remoteDataSourceProvider,
                networkManagerProvider,
            )

        // The module parameter is never read. The four dependencies go to NetworkRepositoryImpl in
        // the same order they arrive, and the not-null check passes the new object through
        // unchanged.
        @JvmStatic
        fun provideNetworkRepository(
            module: NetworkModule,
            networkConfigDao: NetworkConfigDao,
            dispatcherProvider: DispatcherProvider,
            remoteDataSource: RemoteDataSource,
            networkManager: NetworkManager,
        ): NetworkRepository = Preconditions.checkNotNullFromProvides(
            NetworkRepositoryImpl(
                networkConfigDao,
                dispatcherProvider,
                remoteDataSource,
                networkManager,
            ),
        )
    }
}
