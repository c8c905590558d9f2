/*
 * Adds a replaceable secondary listener to an analytics logger; passing null clears it.
 */
package analytics

interface EventPublisher : AnalyticsLogger {
    fun setListener(listener: AnalyticsLogger?)
}
