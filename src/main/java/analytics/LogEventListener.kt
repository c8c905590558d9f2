/*
 * Adapter that turns analytics events into log messages and hands each one to a LogRouter.
 */
package analytics

import app.logging.LogMessageFactory
import app.logging2.LogRouter

class LogEventListener(
    private val logMessageFactory: LogMessageFactory,
    private val logService: LogRouter
) : AnalyticsLogger {

    override fun onEvent(event: AnalyticsEventBase) {
        // Only AnalyticsEvent instances go on; any other AnalyticsEventBase subtype returns
        // without logging.
        val analyticsEvent = event as? AnalyticsEvent ?: return
        // run binds the new message as this, so log receives it.
        logMessageFactory.createLogMessage(analyticsEvent).run { logService.log(this) }
    }
}
