package ru.telvolin.analytics.sdk.network.manager

import kotlinx.coroutines.flow.Flow

interface NetworkManager {

    /**
     * Flow which emits current connection type
     */
    val currentConnectionType: Flow<NetworkConnectionType>
}
