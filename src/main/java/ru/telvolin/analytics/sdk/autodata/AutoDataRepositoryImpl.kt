package ru.telvolin.analytics.sdk.autodata

import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.webkit.WebView
import app.analytics.model.EventRecord
import app.analytics.model.MmEvent2
import app.location.model.AddressWrapper
import app.location.model.LocationWrapper
import autodata.device.DeviceInfoCollector
import autodata.device.DeviceParamsSuspendLambda
import autodata.device.RomNameMap
import autodata.device.SystemPropertyReader
import deviceinfo.DeviceInfoConverter.ParamKey
import fingerprint.FingerPrintTestResult
import install.Installation
import java.net.Inet6Address
import java.net.NetworkInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import ru.telvolin.analytics.sdk.autodata.appset.AppSetDataSource
import ru.telvolin.analytics.sdk.autodata.gaid.GaidDataSource
import ru.telvolin.analytics.sdk.autodata.install.InstallDataSource
import ru.telvolin.analytics.sdk.autodata.location.GeoAddressDataSource
import ru.telvolin.analytics.sdk.autodata.oaid.OaidDataSource
import ru.telvolin.analytics.sdk.config.LibBuildConfig
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.core.datetime.TimeSource
import ru.telvolin.analytics.sdk.preferences.repository.PreferenceRepository

/** Device, app, operator, connection and location data that joins every event. */
class AutoDataRepositoryImpl(
    val context: Context,
    val dispatchers: DispatcherProvider,
    private val connectivityManager: ConnectivityManager?,
    val telephonyManager: TelephonyManager?,
    private val windowManager: WindowManager?,
    val deviceInfo: LibBuildConfig,
    private val preferenceRepository: PreferenceRepository,
    private val geoAddressDataSource: GeoAddressDataSource,
    private val oaidDataSource: OaidDataSource,
    private val gaidDataSource: GaidDataSource,
    private val appSetDataSource: AppSetDataSource,
    private val installDataSource: InstallDataSource,
    private val timeSource: TimeSource,
    val maLaunchId: String,
) : AutoDataRepository {

    @Volatile
    var address: AddressWrapper? = null

    private val prefs get() = context.getSharedPreferences("mts_analytics_autodata", Context.MODE_PRIVATE)

    override suspend fun getAllData(): EventRecord = coroutineScope {
        @Suppress("UNCHECKED_CAST")
        val params = withContext(
            dispatchers.io(),
            DeviceParamsSuspendLambda(this@AutoDataRepositoryImpl, null) as suspend CoroutineScope.() -> HashMap<String, Any?>,
        )
        EventRecord(MmEvent2(contentObject = params), DeviceInfoCollector(this@AutoDataRepositoryImpl).invoke(this))
    }

    override suspend fun getInstallation(): Installation = installDataSource.getInstallation()

    override suspend fun getUserAgent(): String = System.getProperty("http.agent").orEmpty()

    override suspend fun getFingerPrintTest() = FingerPrintTestResult(appSep = context.packageName)

    override suspend fun checkIsInstallationNew(): Boolean = preferenceRepository.checkIsInstallationNew()

    override suspend fun setLocation(location: Location?) = setLocation(location?.latitude, location?.longitude)

    override suspend fun setLocation(latitude: Double?, longitude: Double?) {
        address = if (latitude == null || longitude == null) null
        else geoAddressDataSource.geocode(LocationWrapper(latitude, longitude))
    }

    suspend fun getGaid(): String? = gaidDataSource.getGaid()

    suspend fun getOaid(): String? = oaidDataSource.getOaid()

    suspend fun getAppInstallationId(): String? = preferenceRepository.getPreference()?.installId

    /** The client id: the app set id of this app on the device. */
    suspend fun getSessionId(): String? = appSetDataSource.getAppSetId()

    fun getAutoDataVersion(): String = deviceInfo.clientVersion

    /** The ROM name and version, else the build's display id. */
    fun firmware(): String = RomNameMap.romNameMap().entries.firstNotNullOfOrNull { (property, name) ->
        SystemPropertyReader.getSystemProperty(property)?.takeIf { it.isNotEmpty() }?.let { "$name $it" }
    } ?: Build.DISPLAY

    private suspend fun readPref(key: ParamKey?): String? = withContext(dispatchers.io()) {
        val name = key?.name ?: return@withContext null
        prefs.getString(name, null) ?: when (key) {
            ParamKey.FINGERPRINT_APP -> runCatching { WebView.getCurrentWebViewPackage()?.versionName }.getOrNull()
        }?.also { prefs.edit().putString(name, it).apply() }
    }

    companion object {
        /** Reads a stored auto data value for a caller that passes its own continuation. */
        @JvmStatic
        fun readPrefs(owner: AutoDataRepositoryImpl, key: ParamKey?, cont: Continuation<Any?>): Any? =
            (suspend { owner.readPref(key) }).startCoroutineUninterceptedOrReturn(cont)

        @JvmStatic
        fun connectionType(owner: AutoDataRepositoryImpl): String {
            val manager = owner.connectivityManager ?: return "unknown"
            val caps = manager.getNetworkCapabilities(manager.activeNetwork ?: return "none") ?: return "unknown"
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "unknown"
            }
        }

        @JvmStatic
        fun deviceIpv6(): String? = runCatching {
            NetworkInterface.getNetworkInterfaces().toList()
                .filter { it.isUp && !it.isLoopback }
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { it is Inet6Address && !it.isLinkLocalAddress }
                ?.hostAddress
        }.getOrNull()
    }
}
