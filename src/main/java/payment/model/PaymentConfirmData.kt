/*
 * Couples a payment type with the flow state that describes the tool in use.
 */
package payment.model

class PaymentConfirmData(
    private val entity: PaymentType2,
    val tool: PaymentFlowState
)
