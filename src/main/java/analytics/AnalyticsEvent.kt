/*
 * Shared base for the concrete events: action and label are required, the other text fields
 * default to null, and userAuth (default 1) and actionGroup pass straight to AnalyticsEventBase.
 */
package analytics

import app.logging.LogCategory

sealed class AnalyticsEvent constructor(
    val eventAction: String, val eventLabel: String,
    val details: String? = null, val referer: String? = null, val headers: String? = null,
    val ssoEventLabel: String? = null, val state: String? = null,
    val deviceId: String? = null, val category: LogCategory? = null,
    actionGroup: String, userAuth: Int = 1
) : AnalyticsEventBase(userAuth, actionGroup) {

    /**
     * Computed by getter, so every subclass reports the same constant.
     */
    val sourceType: String
        get() = "avtorizaciya"
}
