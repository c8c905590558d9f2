package fingerprint

/** Result of the device fingerprint checks sent with the `log_fp` event. */
data class FingerPrintTestResult(val appSep: String = "", val fingerprintTests: String = "")
