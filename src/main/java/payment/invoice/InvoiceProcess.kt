package payment.invoice

import app.payment.page.PaymentPage
import pd.g_2

interface InvoiceProcess {

    val invoiceId: String?

    fun startInvoicing(): g_2<PaymentPage>

    fun reset()
}
