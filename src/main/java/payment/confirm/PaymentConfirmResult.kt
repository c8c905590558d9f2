/*
 * Wraps a nullable OperationResult; as a plain class, it compares by identity.
 */
package payment.confirm

import payment7.OperationResult

class PaymentConfirmResult(
    val result: OperationResult?
)
