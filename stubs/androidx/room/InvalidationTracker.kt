// Stand-in for androidx.room.InvalidationTracker: tells observers which tables a write touched.
package androidx.room

class InvalidationTracker(
    private val database: RoomDatabase,
    shadowTablesMap: Map<String, String>,
    viewTables: Map<String, Set<String>>,
    vararg tableNames: String,
) {
    private val tables = tableNames.map { it.lowercase() }.toSet()
    private val dirty = mutableSetOf<String>()
    private val observers = java.util.concurrent.CopyOnWriteArrayList<Pair<Set<String>, (Set<String>) -> Unit>>()
    private val tableRef = Regex("""(?i)\b(?:into|update(?:\s+or\s+\w+)?|from)\s+`?(\w+)`?""")

    @Synchronized
    fun markDirty(sql: String) {
        tableRef.findAll(sql).map { it.groupValues[1].lowercase() }.filter { it in tables }.forEach { dirty += it }
    }

    fun flush() {
        val changed = synchronized(this) { dirty.toSet().also { dirty.clear() } }
        if (changed.isEmpty()) return
        observers.forEach { (names, onChange) -> if (names.any { it in changed }) onChange(changed) }
    }

    fun addObserver(tableNames: Array<out String>, onChange: (Set<String>) -> Unit): Any =
        (tableNames.map { it.lowercase() }.toSet() to onChange).also { observers += it }

    fun removeObserver(observer: Any) {
        observers.remove(observer)
    }
}
