/*
 * Rejected login event with a fixed webview-authorize SSO label; details, referer, headers, state
 * and category come from the caller.
 */
package analytics

import account.AccountSsoLocator
import app.logging.LogCategory

/**
 * deviceId is read from the credentials store each time an instance is constructed.
 */
class LogEntry constructor(
    details: String?,
    referer: String? = null,
    headers: String? = null,
    state: String? = null,
    category: LogCategory? = null
) : AnalyticsEvent(
    eventAction = "rejected", eventLabel = "login",
    details = details, referer = referer, headers = headers,
    ssoEventLabel = "error_webview_authorize", state = state,
    deviceId = AccountSsoLocator.credentialsStore.deviceId,
    category = category, actionGroup = "non_interactions"
)
