/*
 * Contract exposing payment confirmation results as an RxJava Observable stream.
 */
package app.payment.status

import io.reactivex.rxjava3.core.Observable
import payment.confirm.PaymentConfirmResult

interface PayStatusProvider {
    fun statusPay(): Observable<PaymentConfirmResult>
}
