/*
 * Session timing settings; lifetime is in seconds (86400 is 24h), so the 1800 defaults are 30
 * minutes.
 */
package app.session

data class SessionConfig(
    val activeTimeout: Int = 1800,
    val backgroundTimeout: Int = 1800,
    val id: Long = 0,
    val lifetime: Int = 86400 // 24h
) {
    /**
     * The label says SessionConfiguration, and this text appears in ConfigCollector's log lines.
     */
    override fun toString(): String = "SessionConfiguration(activeTimeout=$activeTimeout, backgroundTimeout=$backgroundTimeout, id=$id, lifetime=$lifetime)"
}
