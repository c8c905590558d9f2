/*
 * Pairs optional confirmation data with an optional operation result, and either one may be null.
 */
package payment.model

import payment7.OperationResult

class ConfirmResult(
    val confirm: PaymentConfirmData?,
    val result: OperationResult?
)
