/*
 * Exposes which payment type applies and which session id to send.
 */
package payment.invoice

interface PaymentSource {
    val paymentType: PaymentType2
    val sessionId: String
}
