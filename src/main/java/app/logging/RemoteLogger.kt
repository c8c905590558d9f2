/*
 * Turns each log call into a DebugLogEvent, has LogMessageFactory build the message from it and
 * passes that to LogRouter; errors take the same path as events, so the exception is not sent.
 */
package app.logging

import app.logging2.LogRouter
import analytics.DebugLogEvent as MessageEvent

class RemoteLogger(
    private val logService: LogRouter,
    private val logMessageFactory: LogMessageFactory
) : LogSink {

    override fun logEvent(tag: String, message: String, state: String?, category: LogCategory?) {
        val event = MessageEvent(tag, message, state, category)
        logService.log(logMessageFactory.createLogMessage(event))
    }

    override fun logError(tag: String, message: String, exception: Throwable?, state: String?, category: LogCategory?) {
        logEvent(tag, message, state, category)
    }
}
