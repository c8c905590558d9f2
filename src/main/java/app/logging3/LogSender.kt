package app.logging3

import app.logging.LogMessage

interface LogSender {
    fun send(logMessage: LogMessage)
}
