/*
 * Carries a confirmation amount string as one PaymentConfirmType variant.
 */
package payment.confirm

data class PaymentConfirmAmountType(
    val amount: String
) : PaymentConfirmType()
