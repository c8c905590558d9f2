package payment.confirm

internal data class PaymentConfirmInput(
    val confirmInput: PaymentConfirmType
)
