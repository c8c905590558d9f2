/*
 * Holds one session's identifiers, counters and timing values; every field has a default, so
 * Session() gives an empty id, zero counts and isActive true.
 */
package app.session.model

/**
 * Only sessionIndex, eventIndexInSession and sessionActiveTimeStart can change in place; other
 * fields change through data-class copy().
 */
data class Session(
    val sessionId: String = "",
    var sessionIndex: Int = 0,
    val backgroundTimeStart: Long = 0,
    val backgroundTimeout: Int = 0,
    val backgroundCount: Long = 0,
    val isForeground: Boolean = false,
    val sessionActivationsCount: Long = 0,
    val sessionCount: Long = 0,
    var eventIndexInSession: Long = 0,
    val isActive: Boolean = true,

    //for active mode
    var sessionActiveTimeStart: Long = 0,
    val sessionActiveTimeout: Int = 0,

    val startTimestamp: Long = 0,
    val lifetime: Int = 0
)
