package ru.telvolin.analytics.sdk.datasources.remote

import http.EventBatch
import http.HttpResponse
import network2.NetworkConfiguration
import okhttp3.Interceptor

/**
 * Remote Data Source contract.
 * It is responsible for retrieving data from network.
 */
interface RemoteDataSource {

    /**
     * Performs async request to the network.
     */
    suspend fun sendRequest(
        request: EventBatch,
        userAgent: String?
    ): HttpResponse

    fun setNetworkConfiguration(newConfig: NetworkConfiguration)
    fun setInterceptor(newInterceptor: Interceptor)
}
