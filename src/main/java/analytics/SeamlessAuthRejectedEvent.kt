/*
 * Rejected login event for seamless authorization, with category fixed to SEAMLESS and a fixed SSO
 * label.
 */
package analytics

import account.AccountSsoLocator
import app.logging.LogCategory

/**
 * State comes before headers here, the reverse of LogEntry, so positional callers must not swap
 * them.
 */
class SeamlessAuthRejectedEvent(
    details: String?,
    referer: String? = null,
    state: String? = null,
    headers: String? = null
) : AnalyticsEvent(
    eventAction = "rejected", eventLabel = "login",
    details = details, referer = referer,
    headers = headers, ssoEventLabel = "error_seamless_authorize",
    state = state, deviceId = AccountSsoLocator.credentialsStore.deviceId,
    category = LogCategory.SEAMLESS, actionGroup = "non_interactions"
)
