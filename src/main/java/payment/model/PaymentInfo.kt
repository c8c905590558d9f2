/*
 * Groups the payment tool with optional fiscalization data and an optional bonus amount.
 */
package payment.model

import payment7.PaymentMethodTool

class PaymentInfo(
    val paymentTool: PaymentMethodTool,
    val additionalProcess: FiscalizationHolder?,
    val loyalty: BonusAmount?
)
