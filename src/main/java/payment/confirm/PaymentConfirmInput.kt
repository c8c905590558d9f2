/*
 * Wraps one PaymentConfirmType variant as the confirmation step's input.
 */
package payment.confirm

data class PaymentConfirmInput(
    val confirmInput: PaymentConfirmType
)
