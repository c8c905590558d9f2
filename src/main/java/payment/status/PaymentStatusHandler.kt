package payment.status

import app.bank.BankUrlInfo
import payment.confirm.PaymentConfirmResult
import pd.Observable

interface PaymentStatusHandler {
    fun getPayState(): BankUrlInfo?
    fun observeStatus(): Observable<PaymentConfirmResult>
}
