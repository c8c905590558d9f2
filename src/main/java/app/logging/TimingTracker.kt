/*
 * Process-wide stopwatch keyed by tag: markStart stores the current millisecond time, getElapsed
 * returns the time since then, or null if never marked.
 */
package app.logging

object TimingTracker {
    private val timings: MutableMap<String, Long> = mutableMapOf()

    fun markStart(tag: String) {
        timings[tag] = System.currentTimeMillis()
    }

    fun getElapsed(tag: String, isDelete: Boolean = false): Long? {
        return timings[tag]?.let { start ->
            if (isDelete) {
                // After removal, later calls for this tag return null until markStart runs again.
                timings.remove(tag)
            }
            System.currentTimeMillis() - start
        }
    }
}
