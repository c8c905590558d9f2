/*
 * Fixed USER-category interaction event with action "confirmed"; it takes no constructor
 * arguments.
 */
package analytics

import app.logging.LogCategory

class AccountRemovedEvent : AnalyticsEvent(
    eventAction = "confirmed", eventLabel = "udalenie_akkaunta",
    category = LogCategory.USER, actionGroup = "interactions"
)
