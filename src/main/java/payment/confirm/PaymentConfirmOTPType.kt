package payment.confirm

internal data class PaymentConfirmOTPType(
    val otp: String
) : PaymentConfirmType()
