/*
 * Carries a logging flag, which the default variant leaves off unless given one.
 */
package app.network

sealed class LogConfig(val showLog: Boolean) {

    class DefaultLogConfig(showLog: Boolean = false) : LogConfig(showLog)

    class ExplicitLogConfig(showLog: Boolean) : LogConfig(showLog)
}
