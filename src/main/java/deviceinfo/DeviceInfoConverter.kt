package deviceinfo

/** Keys of the auto data kept in the SDK's preferences. */
object DeviceInfoConverter {
    enum class ParamKey { FINGERPRINT_APP }
}
