/*
 * Contract for loggers that take an event or error with optional state and category.
 */
package app.logging

interface LogSink {
    fun logEvent(tag: String, message: String, state: String? = null, category: LogCategory? = null)
    fun logError(tag: String, message: String, exception: Throwable? = null, state: String? = null, category: LogCategory? = null)
}
