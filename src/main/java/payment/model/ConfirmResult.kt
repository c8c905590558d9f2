package payment.model

import payment7.OperationResult

internal class ConfirmResult(
    val confirm: PaymentConfirmData?,
    val result: OperationResult?
)
