/*
 * Single-method sink that accepts any AnalyticsEventBase subtype.
 */
package analytics

interface AnalyticsLogger {
    fun onEvent(event: AnalyticsEventBase)
}
