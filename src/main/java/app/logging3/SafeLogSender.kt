package app.logging3

import account.AccountSsoLocator
import app.logging.LogMessage
import storage.EventQueue
import storage.EventsDataSource

internal class SafeLogSender(eventsDataSource: EventsDataSource) : LogSender {

    private val delegate: EventQueue = eventsDataSource

    override fun send(logMessage: LogMessage) {
        try {
            delegate.send(logMessage)
        } catch (e: Exception) {
            AccountSsoLocator.onError()
        }
    }
}
