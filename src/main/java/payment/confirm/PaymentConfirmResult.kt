package payment.confirm

import payment7.OperationResult

internal class PaymentConfirmResult(
    val result: OperationResult?
)
