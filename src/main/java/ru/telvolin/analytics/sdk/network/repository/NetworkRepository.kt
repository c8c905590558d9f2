package ru.telvolin.analytics.sdk.network.repository

import http.EventBatch
import http.HttpResponse
import network2.NetworkConfiguration
import okhttp3.Interceptor
import ru.telvolin.analytics.sdk.network.manager.NetworkConnectionType
import kotlinx.coroutines.flow.Flow

interface NetworkRepository {

    /**
     * Flow which emits current connection type
     */
    fun getCurrentConnectionType(): Flow<NetworkConnectionType>

    /**
     * Flow which emits network configuration
     */
    fun getNetworkConfigurationFlow(): Flow<NetworkConfiguration?>

    fun setInterceptor(interceptor: Interceptor)

    suspend fun updateNetworkConfiguration(newConfig: NetworkConfiguration)

    /**
     * @return event topic response or null
     */
    suspend fun sendRequest(events: EventBatch, userAgent: String?): HttpResponse
}
