/*
 * Fixed USER-category non-interaction event with action "element_show"; instances differ only in
 * creation timestamp and any client fields set later.
 */
package analytics

import app.logging.LogCategory

class AccountSelectionShownEvent : AnalyticsEvent(
    eventAction = "element_show", eventLabel = "vybor_akkaunta",
    category = LogCategory.USER, actionGroup = "non_interactions"
)
