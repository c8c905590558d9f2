/*
 * Logs a message by saving it to an EventQueue rather than sending it. Exceptions from saveEvent
 * are caught and not rethrown.
 */
package app.logging3

import account.AccountSsoLocator
import app.logging.LogMessage
import storage.EventQueue

class SafeLogSender(eventsDataSource: EventQueue) : LogSender {

    private val delegate: EventQueue = eventsDataSource

    override fun send(logMessage: LogMessage) {
        try {
            delegate.saveEvent(logMessage)
        } catch (e: Exception) {
            AccountSsoLocator.fallbackClient
        }
    }
}
