/*
 * Carries the secure3DS2 string as a PaymentConfirmType confirmation variant.
 */
package payment.confirm

data class PaymentConfirmSecure3DS2Type(
    val secure3DS2: String
) : PaymentConfirmType()
