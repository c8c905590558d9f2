/*
 * Declares a source for limit checks and auto-payment parameters. It exposes the current date and
 * an optional limits config, tests amounts against thresholds and limits, and keeps a set of
 * parameters that can be selected or cleared.
 */
package payment9

import app.autopay.state.AmountHolder
import app.autopay.state.PaymentAmounts
import payment.service.ServicePaymentInfo
import payment3.AutoPaymentParams
import java.math.BigDecimal
import java.util.Calendar

interface LimitsProvider {

    val currentDate: Calendar
    val limitsConfig: ServicePaymentInfo?

    fun isAmountAllowed(
        amountThreshold: BigDecimal,
        amount: BigDecimal,
        amountLimit: BigDecimal,
        limits: PaymentAmounts?,
    ): Boolean

    fun isWithinLimits(amount: BigDecimal, date: Calendar?, limits: AmountHolder?): Boolean
    fun setAutoPaymentParams(params: AutoPaymentParams)
    fun getAllParams(): List<AutoPaymentParams>
    fun getSelectedParams(): AutoPaymentParams?
    fun clearParams()
    fun resetAutoPayment()
}
