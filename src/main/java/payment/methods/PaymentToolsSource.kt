package payment.methods

import payment.model2.PaymentData
import reactive.Observable

interface PaymentToolsSource {
    fun observePaymentTools(): Observable<PaymentData?>
}
