/*
 * Contract for assembling a payment request; fiscal data and cashback default to null.
 */
package payment9

import payment3.FiscalData
import payment.model.PaymentInfo
import payment7.PaymentMethodTool

interface PaymentParamsFactory {
    fun buildParams(
        method: PaymentMethodTool,
        fiscalData: FiscalData? = null,
        cashBackUseAmount: Int? = null
    ): PaymentInfo
}
