/*
 * Contract for requesting a payment page, reading its stored URL and resetting it.
 */
package payment.invoice

import app.payment.page.PaymentPage
import io.reactivex.rxjava3.core.Single

interface InvoiceProcess {

    val invoiceId: String?

    fun startInvoicing(): Single<PaymentPage>

    fun reset()
}
