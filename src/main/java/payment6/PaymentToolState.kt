/*
 * Pairs a payment method tool with whether it is the only one.
 */
package payment6

import payment7.PaymentMethodTool

class PaymentToolState(
    val isSinglePaymentTool: Boolean,
    val paymentMethodTool: PaymentMethodTool,
)
