package analytics.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.telvolin.analytics.sdk.network.manager.NetworkConnectionType
import ru.telvolin.analytics.sdk.network.manager.NetworkManager

/** The type of the default network, following its changes. */
class NetworkManagerImpl(private val context: Context, private val manager: ConnectivityManager?) : NetworkManager {

    override val currentConnectionType: Flow<NetworkConnectionType> = callbackFlow {
        trySend(typeOf(manager?.activeNetwork))
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { trySend(typeOf(network)) }
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) { trySend(typeOf(caps)) }
            override fun onLost(network: Network) { trySend(NetworkConnectionType.NoConnectionType) }
        }
        runCatching { manager?.registerDefaultNetworkCallback(callback) }
        awaitClose { runCatching { manager?.unregisterNetworkCallback(callback) } }
    }.distinctUntilChanged()

    private fun typeOf(network: Network?): NetworkConnectionType =
        if (network == null) NetworkConnectionType.NoConnectionType
        else typeOf(manager?.getNetworkCapabilities(network))

    private fun typeOf(caps: NetworkCapabilities?): NetworkConnectionType = when {
        caps == null -> NetworkConnectionType.UnknownConnectionType
        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkConnectionType.WifiConnectionType
        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkConnectionType.CellularConnectionType
        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkConnectionType.EthernetConnectionType
        else -> NetworkConnectionType.UnknownConnectionType
    }
}
