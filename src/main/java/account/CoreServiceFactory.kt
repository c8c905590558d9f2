/*
 * Builds a RemoteLogger from the locator's request dispatcher and a newly created request client
 * on each call, then wraps it in a DelegatingLogger.
 */
package account

import app.logging.LogSink as AccountLogger
import app.logging.DelegatingLogger
import app.logging.RemoteLogger

object CoreServiceFactory : () -> AccountLogger {
    override fun invoke(): AccountLogger {
        val requestDispatcher = AccountSsoLocator.requestDispatcher
        val requestClient = AccountSsoLocator.createRequestClient()
        val remoteLogger = RemoteLogger(requestDispatcher, requestClient)

        return DelegatingLogger(remoteLogger)

    }
}
