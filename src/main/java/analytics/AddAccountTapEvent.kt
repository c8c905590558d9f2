/*
 * USER-category interaction tap event with the same action as AccountSelectionTapEvent but its own
 * label, plus an optional caller state.
 */
package analytics

import app.logging.LogCategory

class AddAccountTapEvent constructor(state: String?) :
    AnalyticsEvent(
        eventAction = "element_tap", eventLabel = "dobavit_akkaunt",
        state = state, category = LogCategory.USER, actionGroup = "interactions"
    )
