package crashformat

/** The text written to a crash file: the key-value header, then the stack trace. */
object CrashFormatter {
    fun format(header: String, error: Throwable): String? = runCatching { header + error.stackTraceToString() }.getOrNull()
}
