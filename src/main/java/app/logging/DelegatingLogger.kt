/*
 * Implements LogSink by forwarding the tag, message and state of each event or error to the
 * wrapped remoteLogger, which receives errors through its own logError.
 */
package app.logging

import account.AccountSsoLocator

class DelegatingLogger(private val remoteLogger: LogSink) : LogSink {

    override fun logEvent(tag: String, message: String, state: String?, category: LogCategory?) {
        AccountSsoLocator.fallbackClient
        remoteLogger.logEvent(tag, message, state)
    }

    override fun logError(tag: String, message: String, exception: Throwable?, state: String?, category: LogCategory?) {
        AccountSsoLocator.fallbackClient
        remoteLogger.logError(tag, message, state = state)
    }
}
