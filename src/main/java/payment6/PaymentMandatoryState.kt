/*
 * Wraps an optional result message holding mandatory payment info.
 */
package payment6

import payment7.ResultMessage

class PaymentMandatoryState(
    val paymentMandatoryInfo: ResultMessage?
)
