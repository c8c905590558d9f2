package payment.status

import app.bank.BankUrlInfo
import payment.confirm.PaymentConfirmResult
import io.reactivex.rxjava3.core.Observable

/**
 * Gives a one-off, possibly null, BankUrlInfo plus an Observable of PaymentConfirmResult values.
 */
interface PaymentStatusHandler {
    fun getPayState(): BankUrlInfo?
    fun observeStatus(): Observable<PaymentConfirmResult>
}
