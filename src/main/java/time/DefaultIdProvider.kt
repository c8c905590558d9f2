package time

/** Event timestamps: wall-clock milliseconds as text. */
object DefaultIdProvider {
    fun next(): String = System.currentTimeMillis().toString()

    fun generateId(): String = next()
}
