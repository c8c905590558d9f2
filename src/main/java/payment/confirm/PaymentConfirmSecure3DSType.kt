package payment.confirm

internal data class PaymentConfirmSecure3DSType(
    val secure3DS: String
) : PaymentConfirmType()
