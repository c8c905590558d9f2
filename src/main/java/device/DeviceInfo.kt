package device

/** Device data that joins each SSO log message. */
class DeviceInfo(val version: Int) {
    var vpn: Boolean? = null
    var networkType: String? = null
    var os: String? = null
    var model: String? = null
    var brand: String? = null
}

/** Fills in its part of [DeviceInfo]. */
interface DeviceTools {
    fun collect(info: DeviceInfo)
}
