/*
 * Defines four message kinds, declared in order from success to error.
 */
package app.payment.ui

enum class MessageType {
    SUCCESS,
    INFO,
    WARNING,
    ERROR
}
