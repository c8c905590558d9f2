/*
 * Sends each log message on the executor, preferring the remote sender while connected and falling
 * back to the local database sender otherwise or on any failure.
 */
package app.logging2

import app.logging.LogMessage
import app.logging3.LogSender
import app.logging3.SafeLogSender
import auth2.NetworkChecker
import java.util.concurrent.ExecutorService

class LogRouter(
    val dbLogWriter: SafeLogSender,
    val remoteLogWriter: LogSender,
    val networkChecker: NetworkChecker,
    val executor: ExecutorService

) {

    fun log(logMessage: LogMessage) {

        submit {
            if (networkChecker.isConnected()) {
                try {
                    remoteLogWriter.send(logMessage)
                    // Skips the local write, so a message reaches only one sink.
                    return@submit

                } catch (e: Throwable) {
                    // falls back to the local store below
                }
            }
            dbLogWriter.send(logMessage)
        }
    }


    fun submit(block: () -> Unit) {
        executor.execute(block)
    }
}
