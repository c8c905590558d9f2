package payment.model

internal class PaymentConfirmData(
    private val entity: PaymentType2,
    val tool: PaymentFlowState
)
