package app.payment.status

import pd.Observable
import payment.confirm.PaymentConfirmResult

interface PayStatusProvider {
    fun statusPay(): Observable<PaymentConfirmResult>
}
