/*
 * Read-only session values, each defaulting to zero or an empty string.
 */
package app.analytics.model

data class InternalMetaSession(
    val sid: String = "",
    val mc: Long = 0L,
    val sc: Long = 0,
    val devSc: Int = 0
)
