package analytics.events

import ru.telvolin.analytics.sdk.logger.LogLevel
import ru.telvolin.analytics.sdk.logger.LoggerDelegate

/** What the tracker takes from the public configuration. */
data class TrackerConfig(
    val logLevel: LogLevel = LogLevel.OFF,
    val loggerDelegate: LoggerDelegate? = null,
    val crashCollectEnabled: Boolean = false,
    val keepFilesPeriodDays: Int = 30,
    val stackTraceLimit: Int = 5000,
)
