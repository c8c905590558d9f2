package crashstate

/** The session a crash happens in, as it goes into the crash file header. */
data class SessionState(val sessionId: String?, val deviceScreen: String?)
