package payment.confirm

internal data class PaymentConfirmSecure3DS2Type(
    val secure3DS2: String
) : PaymentConfirmType()
