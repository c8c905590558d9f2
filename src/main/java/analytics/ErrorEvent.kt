/*
 * Rejected non-interaction event with caller details; it passes no category, so category stays
 * null.
 */
package analytics

class ErrorEvent constructor(details: String?) : AnalyticsEvent(
    eventAction = "rejected", eventLabel = "dobavlenie_akkaunta",
    details = details, actionGroup = "non_interactions"
)
