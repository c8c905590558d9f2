/*
 * Defines the contract for the refill screen's view model. It offers read-only LiveData for the
 * amount, currency, limits, loading, errors and fee, plus commands the view calls to enter or
 * clear an amount, submit, cancel and retry.
 */
package lewis.refill.ui

import androidx.lifecycle.LiveData

import app.payment.PayResult

import java.math.BigDecimal

import payment6.PayTextLinksState
import payment6.PaymentConfig
import payment6.PaymentToolState

import payment7.ErrorDomainModel

interface RefillViewModel {
    val paymentState: LiveData<PayTextLinksState>
    val isLoading: LiveData<Boolean>
    val isLimitReached: LiveData<Boolean>
    val isSubmitEnabled: LiveData<Boolean>

    val amountValue: LiveData<BigDecimal>
    val currency: LiveData<String>
    val amountError: LiveData<Int>
    val paymentLimits: LiveData<PaymentToolState>
    val warning: LiveData<ErrorDomainModel>
    val feeInfo: LiveData<PayResult>
    val limitsConfig: LiveData<PaymentConfig.PaymentLimitsOnlyConfig>

    fun onStart()
    fun setAmount(amount: BigDecimal)
    /**
     * Takes the amount as raw text, unlike setAmount, which takes a BigDecimal that is already
     * parsed.
     */
    fun setAmountText(amount: String)
    fun clearAmount()

    fun submit()
    fun isProcessing(): Boolean
    fun onCancel()
    fun retry()

    /**
     * Takes both limit flags in one call, so the max-limit and exceeded states are reported
     * together.
     */
    fun updateLimits(isMaxLimit: Boolean, isExceeded: Boolean)
}
