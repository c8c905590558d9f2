package ru.telvolin.analytics.sdk.publicapi.config

import app.hash.maskLeadingChars
import ru.telvolin.analytics.sdk.logger.LogLevel
import ru.telvolin.analytics.sdk.logger.LoggerDelegate

public data class MtsAnalyticsConfig(
    /**
     * Your Product ID
     */
    val flowId: String,

    /**
     * SDK log level
     */
    val logLevel: LogLevel = LogLevel.OFF,

    /**
     * logger delegate to get SDK logs
     */
    val loggerDelegate: LoggerDelegate? = null,

    /**
     * Collect crash and report
     */
    val crashReportingEnabled: Boolean = false,

    /**
     * Collect network traffic
     */
    val networkTrafficEnabled: Boolean = true,

    /**
     * Timeout from last app usage and app closing in seconds
     */
    var activeTimeout: Int = 1800,

    /**
     * Timeout from screen off to app elapsing a background state
     */
    var backgroundTimeout: Int = 1800,

    /**
     * Event storage limit
     */
    val eventStorageLimit: Int = 6000,

    /**
     * Collector address the events are POSTed to
     */
    val endPoint: String? = null
) {
    override fun toString(): String {
        return "MtsAnalyticsConfig(flowId='${flowId.maskLeadingChars()}', " +
                "logLevel=$logLevel, " +
                "loggerDelegate=$loggerDelegate, " +
                "crashReportingEnabled=$crashReportingEnabled, " +
                "networkTrafficEnabled=$networkTrafficEnabled, " +
                "activeTimeout=$activeTimeout, " +
                "backgroundTimeout=$backgroundTimeout," +
                " eventStorageLimit=$eventStorageLimit, endPoint=$endPoint)"
    }
}
