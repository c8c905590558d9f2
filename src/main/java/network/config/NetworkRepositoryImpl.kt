/*
 * Bridges stored network configuration, connection-type updates and remote sending behind one
 * repository. The DAO's configuration flow is mapped field by field into NetworkConfiguration. On
 * construction, a background coroutine collects that flow and pushes each non-null value into the
 * remote data source, so sends use the latest stored settings. Updates map the domain object back
 * to an entity, while sending and interceptor setup pass straight through.
 */
package network.config

import config.NetworkConfigurationEntity
import http.EventBatch
import http.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import network2.NetworkConfiguration
import okhttp3.Interceptor
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.datasources.remote.RemoteDataSource
import ru.telvolin.analytics.sdk.network.database.dao.NetworkConfigDao
import ru.telvolin.analytics.sdk.network.manager.NetworkConnectionType
import ru.telvolin.analytics.sdk.network.manager.NetworkManager
import ru.telvolin.analytics.sdk.network.repository.NetworkRepository

/**
 * Implementation of [NetworkRepository].
 */
class NetworkRepositoryImpl(
    private val configDao: NetworkConfigDao,
    private val dispatcherProvider: DispatcherProvider,
    private val remoteDataSource: RemoteDataSource,
    private val networkManager: NetworkManager,
) : NetworkRepository {

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this runs before the field
     * below is set. It is fine because the observer only uses constructor properties.
     */
    init {
        observeConfiguration()
    }

    // Obtained once, after the configuration observer has been started
    private val currentConnectionType: Flow<NetworkConnectionType> = networkManager.currentConnectionType

    override fun getCurrentConnectionType(): Flow<NetworkConnectionType> {
        return currentConnectionType
    }

    // TODO из entity в domain
    override fun getNetworkConfigurationFlow(): Flow<NetworkConfiguration?> = configDao.getConfigFlow()
        .map {
            // A missing row becomes null, and catch turns any upstream exception into one null
            // emission, after which the flow completes.
            it?.let {
                NetworkConfiguration(
                    configId = it.id,
                    endPoint = it.endPoint,
                    flowId = it.flowId,
                    batchSize = it.batchSize,
                    forcedBatchSize = it.forcedBatchSize,
                    errorBatchSize = it.errorBatchSize,
                    forceBatchSizeEventsLimit = it.forceBatchSizeEventsLimit,
                    minErrorsInCache = it.minErrorsInCache,
                    countRequest = it.countRequest,
                    isNetworkTrafficEnabled = it.networkTrafficEnabled
                )
            }
        }
        .catch { emit(null) }

    /**
     * Passes the batch and optional endpoint unchanged to the remote data source and returns its
     * response as is.
     */
    override suspend fun sendRequest(
        eventBatch: EventBatch,
        endPoint: String?
    ): HttpResponse {
        return remoteDataSource.sendRequest(eventBatch, endPoint)
    }

    override fun setInterceptor(interceptor: Interceptor) {
        remoteDataSource.setInterceptor(interceptor)
    }

    override suspend fun updateNetworkConfiguration(config: NetworkConfiguration) {
        // TODO из domain в entity
        runCatching {
            // runCatching catches and drops exceptions from the mapping or the DAO update, so this
            // returns normally whether or not the row was written.
            configDao.update(
                NetworkConfigurationEntity(
                    id = config.configId,
                    endPoint = config.endPoint,
                    flowId = config.flowId,
                    batchSize = config.batchSize,
                    forcedBatchSize = config.forcedBatchSize,
                    errorBatchSize = config.errorBatchSize,
                    forceBatchSizeEventsLimit = config.forceBatchSizeEventsLimit,
                    minErrorsInCache = config.minErrorsInCache,
                    countRequest = config.countRequest,
                    networkTrafficEnabled = config.isNetworkTrafficEnabled
                )
            )
        }
    }

    private fun observeConfiguration() {
        // The scope is built here with its own Job on the IO dispatcher and is not stored, so this
        // collection is not tied to any caller's lifecycle.
        CoroutineScope(Job() + dispatcherProvider.io()).launch {
            // Nulls are skipped, so the remote data source keeps its last applied configuration.
            // After an upstream failure, the null from catch is skipped too and collection ends.
            getNetworkConfigurationFlow().collect { config ->
                config?.let {
                    remoteDataSource.setNetworkConfiguration(it)
                }
            }
        }
    }
}
