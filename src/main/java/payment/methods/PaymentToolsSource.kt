/*
 * Contract for a stream that emits the available payment tools.
 */
package payment.methods

import payment.model2.PaymentData
import io.reactivex.rxjava3.core.Observable

interface PaymentToolsSource {
    fun observePaymentTools(): Observable<PaymentData>
}
