package ru.telvolin.analytics.sdk.logger

import android.util.Log

/** Writes SDK logs to logcat at or above [logLevel]. */
class DefaultLoggerDelegate : LoggerDelegate {
    override var logLevel: LogLevel = LogLevel.OFF

    private fun on(level: LogLevel) = level.level >= logLevel.level && logLevel != LogLevel.OFF

    override fun d(tag: String, msg: String, vararg args: Any) { if (on(LogLevel.DEBUG)) Log.d(tag, msg) }
    override fun e(tag: String, msg: String, vararg args: Any) { if (on(LogLevel.ERROR)) Log.e(tag, msg) }
    override fun e(tag: String, msg: String, t: Throwable?) { if (on(LogLevel.ERROR)) Log.e(tag, msg, t) }
    override fun v(tag: String, msg: String, vararg args: Any) { if (on(LogLevel.VERBOSE)) Log.v(tag, msg) }
    override fun w(tag: String, msg: String, vararg args: Any) { if (on(LogLevel.WARNING)) Log.w(tag, msg) }
}
