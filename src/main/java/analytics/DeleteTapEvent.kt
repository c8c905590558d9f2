/*
 * Fixed USER interaction tap event with no constructor parameters.
 */
package analytics

import app.logging.LogCategory

class DeleteTapEvent : AnalyticsEvent(
    eventAction = "element_tap", eventLabel = "udalit",
    category = LogCategory.USER, actionGroup = "interactions"
)
