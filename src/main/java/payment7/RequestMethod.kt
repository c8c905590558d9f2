/*
 * Maps each request kind to a path segment and back. fromPath scans the values in declaration
 * order and returns the first match, so "confirm" always yields CONFIRM and never W3DS_CONFIRM.
 * Any unmatched input yields UNKNOWN.
 */
package payment7

enum class RequestMethod(private val path: String) {
    INFO("info"),
    PROCESS("process"),
    CONFIRM("confirm"),
    W3DS_CONFIRM("confirm"),
    RESEND_OTP("resend"),
    REFILL("init"),
    SERVICES("services"),
    METHODS("methods"),
    PARAMS("params"),
    UNKNOWN("needUpdateErrorRequestMethod");

    fun getPath(): String {
        return path
    }

    companion object {
        @JvmStatic
        fun fromPath(urlSearch: String): RequestMethod {
            for (e: RequestMethod in values()) {
                if (e.path == urlSearch) {
                    return e
                }
            }
            return UNKNOWN
        }
    }
}
