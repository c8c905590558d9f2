/*
 * Contract behind Logger: one method per level, two error forms, and a mutable logLevel that
 * Logger.setLogLevel writes to.
 */
package ru.telvolin.analytics.sdk.logger

import androidx.annotation.Keep

@Keep
public interface LoggerDelegate {

    @Keep
    public fun d(tag: String, msg: String, vararg args: Any)

    @Keep
    public fun e(tag: String, msg: String, vararg args: Any)

    @Keep
    public fun e(tag: String, msg: String, t: Throwable? = null)

    @Keep
    public fun v(tag: String, msg: String, vararg args: Any)

    @Keep
    public fun w(tag: String, msg: String, vararg args: Any)

    public var logLevel: LogLevel
}
