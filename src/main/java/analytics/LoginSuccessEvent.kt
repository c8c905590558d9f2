/*
 * A fixed conversion event in the account-manager category that takes no arguments.
 */
package analytics

import app.logging.LogCategory

class LoginSuccessEvent : AnalyticsEvent(
    eventAction = "confirmed", eventLabel = "akkaunt_dobavlen",
    category = LogCategory.ACCOUNT_MANAGER, actionGroup = "conversions"
)
