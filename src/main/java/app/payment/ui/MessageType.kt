package app.payment.ui

internal enum class MessageType {
    SUCCESS,
    INFO,
    WARNING,
    ERROR
}
