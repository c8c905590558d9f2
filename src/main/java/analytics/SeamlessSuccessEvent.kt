/*
 * The one event in the "conversions" group: action "confirmed", caller details, state and
 * category, plus the stored device id.
 */
package analytics

import account.AccountSsoLocator
import app.logging.LogCategory

class SeamlessSuccessEvent constructor(
    details: String?,
    state: String?,
    category: LogCategory?
) : AnalyticsEvent(
    eventAction = "confirmed", eventLabel = "uspeshnyi_besshovnyi_vhod",
    details = details, state = state,
    deviceId = AccountSsoLocator.credentialsStore.deviceId,
    category = category, actionGroup = "conversions"
)
