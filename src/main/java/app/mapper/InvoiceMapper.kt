/*
 * Builds a PaymentPage that carries just the paymentPageUrl taken from a PaymentConfig.
 */
package app.mapper

import app.payment.page.PaymentPage
import app.payment2.PaymentConfig

class InvoiceMapper {

    fun toInvoice(invoiceCreateResponse: PaymentConfig): PaymentPage {
        return PaymentPage(
            paymentPageUrl = invoiceCreateResponse.paymentPageUrl,
        )
    }
}
