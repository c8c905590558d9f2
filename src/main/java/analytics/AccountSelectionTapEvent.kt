/*
 * USER-category interaction tap event whose only caller-supplied field is state, which may be
 * null.
 */
package analytics

import app.logging.LogCategory

class AccountSelectionTapEvent constructor(state: String?) :
    AnalyticsEvent(
        eventAction = "element_tap", eventLabel = "vybor_akkaunta",
        state = state, category = LogCategory.USER, actionGroup = "interactions"
    )
