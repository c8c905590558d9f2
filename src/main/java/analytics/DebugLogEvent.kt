/*
 * Non-interaction event with action "debug_log" where label, details, state and category all come
 * from the caller, unlike the fixed-label events.
 */
package analytics

import app.logging.LogCategory

class DebugLogEvent constructor(
    eventLabel: String, details: String?, state: String?, category: LogCategory?
) : AnalyticsEvent(
    eventAction = "debug_log", eventLabel = eventLabel, details = details, state = state,
    category = category, actionGroup = "non_interactions"
)
