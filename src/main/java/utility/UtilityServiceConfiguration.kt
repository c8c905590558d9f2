/*
 * Holds two Long time values for configuration, both defaulting to 0.
 */
package utility

public data class UtilityServiceConfiguration(
    val initialConfigTime: Long = 0L,
    val lastUpdateConfigTime: Long = 0L
)
