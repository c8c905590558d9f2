package ru.telvolin.analytics.sdk.network.manager

import se.e_2

internal interface NetworkManager {

    /**
     * Flow which emits current connection type
     */
    val currentConnectionType: e_2<NetworkConnectionType>
}
