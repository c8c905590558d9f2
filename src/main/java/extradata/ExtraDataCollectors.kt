package extradata

import android.os.Build
import appinfo.AppInfoProvider
import appinfo.PackageInfoProvider
import device.DeviceInfo
import device.DeviceTools

class ExtraDataCollectorImpl(private val collectors: List<DeviceTools>) : DeviceTools {
    override fun collect(info: DeviceInfo) = collectors.forEach { it.collect(info) }
}

/** Connection type and VPN state. */
class AppExtraDataCollector(
    private val appInfo: AppInfoProvider,
    private val packageInfo: PackageInfoProvider
) : DeviceTools {
    override fun collect(info: DeviceInfo) {
        info.networkType = appInfo.networkType()
        info.vpn = appInfo.isVpn()
        info.os = "Android ${Build.VERSION.RELEASE}; ${packageInfo.versionName()}"
    }
}

class SystemExtraDataCollector : DeviceTools {
    override fun collect(info: DeviceInfo) {
        if (info.os == null) info.os = "Android ${Build.VERSION.RELEASE}"
        info.model = Build.MODEL
        info.brand = Build.BRAND
    }
}
