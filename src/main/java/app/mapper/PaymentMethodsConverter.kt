/*
 * Wraps PaymentConverter to build PaymentData from a PaymentOptions response: missing tools give
 * an empty mutable list, and missing methods give null.
 */
package app.mapper

import app.model.payment.PaymentOptions
import payment.model2.PaymentData

class PaymentMethodsConverter(private val paymentConverter: PaymentConverter) {

    fun toPaymentMethods(response: PaymentOptions): PaymentData {
        return PaymentData(
            paymentTools = response.paymentTools?.map { paymentConverter.toPaymentTool(it) }?.toMutableList() ?: mutableListOf(),
            paymentMethods = response.paymentMethods?.let { paymentConverter.toPaymentData(it) }
        )
    }
}
