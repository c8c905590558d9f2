package payment.methods

import payment.model2.PaymentData
import io.reactivex.Observable

interface PaymentToolsSource {
    fun observePaymentTools(): Observable<PaymentData?>
}
