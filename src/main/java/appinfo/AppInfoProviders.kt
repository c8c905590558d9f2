package appinfo

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class AppInfoProvider(private val context: Context) {
    private val capabilities: NetworkCapabilities?
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
            return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
        }

    fun networkType(): String? = capabilities?.let {
        when {
            it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            else -> "other"
        }
    }

    fun isVpn(): Boolean? = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
}

class PackageInfoProvider(private val context: Context) {
    fun versionName(): String? = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }.getOrNull()
}
