/*
 * Contract for reading the chosen payment tool and whether only one exists.
 */
package payment.methods

import payment7.PaymentMethodTool

interface PaymentToolState {
    fun hasSingleTool(): Boolean
    fun getSelectedPaymentTool(): PaymentMethodTool?
}
