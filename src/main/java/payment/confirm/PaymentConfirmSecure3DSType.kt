/*
 * Carries the secure3DS string as a PaymentConfirmType confirmation variant.
 */
package payment.confirm

data class PaymentConfirmSecure3DSType(
    val secure3DS: String
) : PaymentConfirmType()
