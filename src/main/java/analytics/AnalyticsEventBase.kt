/*
 * Root of the event hierarchy: auth flag and action group are fixed at construction, while four
 * client fields stay mutable for callers to fill afterwards.
 */
package analytics

import java.util.Date

sealed class AnalyticsEventBase constructor(
    val userAuth: Int,
    val actionGroup: String
) {
    /**
     * Null until a caller assigns it after construction; no constructor sets these four.
     */
    var clickedElement: String? = null
    var screenName: String? = null
    var clientState: String? = null
    var clientError: String? = null

    val trackerName: String
        get() = "vntLogin"

    // captured once, when the event is created
    val timestampMillis: Long = Date().time

    val platform: String
        get() = "sdk"

    val flow: String
        get() = "login"
}
