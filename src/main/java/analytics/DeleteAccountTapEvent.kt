/*
 * Fixed USER interaction tap; same label as AccountRemovedEvent but action "element_tap".
 */
package analytics

import app.logging.LogCategory

class DeleteAccountTapEvent : AnalyticsEvent(
    eventAction = "element_tap", eventLabel = "udalenie_akkaunta",
    category = LogCategory.USER, actionGroup = "interactions"
)
