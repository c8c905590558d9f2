/*
 * A non-interaction event recording that the login element was shown, with a caller-supplied state
 * and category.
 */
package analytics

import app.logging.LogCategory

class LoginShownEvent constructor(state: String?, category: LogCategory?) : AnalyticsEvent(
    eventAction = "element_show", eventLabel = "login", state = state,
    category = category, actionGroup = "non_interactions"
)
