/*
 * Declares what an auto-payment screen observes and what it can ask for. The LiveData streams
 * expose switch state, loading, screen data, payment result, chosen date, the card list with the
 * selected card and its index, validation and whether submit is allowed. The commands set amounts,
 * thresholds, limits and dates, pick a card, and enable, disable, submit, confirm or cancel
 * auto-payment.
 */
package autopayment2

import androidx.lifecycle.LiveData
import app.payment.PayResult
import payment3.AutoPaymentParams
import payment.service.ServicePaymentInfo
import java.math.BigDecimal
import java.util.Calendar

interface AutoPaymentViewModel {
    val enabled: LiveData<Boolean>
    val screenState: LiveData<ServicePaymentInfo>
    val loading: LiveData<Boolean>
    val paymentInfo: LiveData<PayResult>
    val selectedDate: LiveData<Calendar>
    val paymentCards: LiveData<List<AutoPaymentParams>>
    val paymentCard: LiveData<AutoPaymentParams>
    val selectedIndex: LiveData<Int>
    val validated: LiveData<Boolean>
    val submitEnabled: LiveData<Boolean>

    fun onStart()

    fun setBalanceThreshold(balanceThreshold: BigDecimal)

    fun setAmount(amount: BigDecimal)

    fun setTopUpAmount(amount: BigDecimal)

    fun setAmountLimit(amountLimit: BigDecimal)

    fun resetDate()

    fun selectPosition(position: Int)

    fun openSettings()

    fun load()

    fun refresh()

    fun confirm()

    fun setDate(date: Calendar?)

    fun reset()

    fun submit()

    fun openHistory()

    fun enableAutoPay()

    fun disableAutoPay()

    fun cancel()
}
