package crashdata

/** A crash read back from its file: the header values and the stack trace. */
data class CrashRecord(
    val timestamp: String?,
    val sessionId: String?,
    val deviceSessionCounter: Int?,
    val fileName: String,
    val stackTrace: String,
)
