package payment.confirm

internal data class PaymentConfirmAmountType(
    val amount: String
) : PaymentConfirmType()
