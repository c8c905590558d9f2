package ru.telvolin.analytics.sdk.network.repository

import api.EventBatch
import api.HttpResponse
import network2.NetworkConfiguration
import okhttp3.Interceptor
import ru.telvolin.analytics.sdk.network.manager.NetworkConnectionType
import kotlinx.coroutines.flow.Flow

internal interface NetworkRepository {

    /**
     * Flow which emits current connection type
     */
    val currentConnectionType: Flow<NetworkConnectionType>

    /**
     * Flow which emits network configuration
     */
    val networkConfigurationFlow: Flow<NetworkConfiguration>

    fun setInterceptor(interceptor: Interceptor)

    suspend fun updateNetworkConfiguration(newConfig: NetworkConfiguration)

    /**
     * @return event topic response or null
     */
    suspend fun sendRequest(events: EventBatch, userAgent: String?): HttpResponse?
}
