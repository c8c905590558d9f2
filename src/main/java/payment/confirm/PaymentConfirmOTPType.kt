/*
 * Carries the otp string as a PaymentConfirmType confirmation variant.
 */
package payment.confirm

data class PaymentConfirmOTPType(
    val otp: String
) : PaymentConfirmType()
