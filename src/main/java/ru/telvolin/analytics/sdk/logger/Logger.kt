/*
 * Static logging facade: each companion call passes its arguments unchanged to a replaceable
 * LoggerDelegate, which starts as DefaultLoggerDelegate. setLogLevel stores the level on whichever
 * delegate is current, so assign the delegate first and the level after.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk.logger

import androidx.annotation.Keep
import kotlin.jvm.JvmStatic

@Keep
public class Logger {

    @Keep
    public companion object {

        public val TAG: String? = Logger::class.simpleName

        public var delegate: LoggerDelegate = DefaultLoggerDelegate()

        @JvmStatic
        public fun d(tag: String, msg: String, vararg args: Any) {
            delegate.d(tag, msg, *args)
        }

        /**
         * Low priority so that calls both overloads accept, such as e(tag, msg) or e(tag, msg,
         * throwable), resolve to the Throwable overload below.
         */
        @JvmStatic
        @kotlin.internal.LowPriorityInOverloadResolution
        public fun e(tag: String, msg: String, vararg args: Any) {
            delegate.e(tag, msg, *args)
        }

        @JvmStatic
        public fun v(tag: String, msg: String, vararg args: Any) {
            delegate.v(tag, msg, *args)
        }

        @JvmStatic
        public fun w(tag: String, msg: String, vararg args: Any) {
            delegate.w(tag, msg, *args)
        }

        @JvmStatic
        public fun e(tag: String, msg: String, t: Throwable? = null) {
            delegate.e(tag, msg, t)
        }

        @JvmStatic
        public fun setLogLevel(logLevel: LogLevel) {
            delegate.logLevel = logLevel
        }
    }
}
