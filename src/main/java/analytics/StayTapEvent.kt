/*
 * A fixed interaction event for an element tap in the user category.
 */
package analytics

import app.logging.LogCategory

class StayTapEvent : AnalyticsEvent(
    eventAction = "element_tap", eventLabel = "ostavit",
    category = LogCategory.USER, actionGroup = "interactions"
)
