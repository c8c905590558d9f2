/*
 * Backs the auto-payment setup screen. It publishes the auto-payment options from
 * autoPaymentUseCase and tracks which one is selected. It keeps balance-trigger amounts, or a
 * schedule amount and date, in private fields. Each setter that changes one of those inputs reruns
 * updateSubmitState, which picks the validator for the selected option's type and writes validated
 * and submitEnabled. onStart has to run first, because it fills paymentCards and restores the
 * earlier selection that selectPosition and submit read. submit copies the edited values into the
 * selected params and stores them, then either registers the auto-payment in the background or
 * leaves the screen, depending on hasPaymentTool.
 */
package ru.telvolin.paysdk.presentation.autopayment

import autopayment2.AutoPaymentViewModel
import app.scheduler.SchedulersIo
import app.autopay.state.AmountHolder
import app.autopay.state.PaymentAmounts
import app.livedata.SingleLiveEvent
import app.scheduler.SchedulersMain
import payment3.AutoPaymentParams
import payment3.RegisterResult
import app.payment.PayResult
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import ixradex.relayOnError
import payment.service.ServicePaymentInfo
import payment9.PaySdkView as AnalyticsUseCase
import payment9.AutoPaymentController
import payment9.LimitsProvider
import payment9.PaymentView as MetricPushEvent
import payment9.ResultMessageProvider
import payment.ui.utils.logError
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Calendar

internal class AutoPaymentFragmentViewModelImpl(
    private val autoPaymentUseCase: LimitsProvider,
    private val autoPaymentRegisterUseCase: AutoPaymentController,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: AnalyticsUseCase,
    private val metricPushEvent: MetricPushEvent
) : PaySdkBaseViewModel(), AutoPaymentViewModel {

    private val paymentMethods = SingleLiveEvent<List<AutoPaymentParams>>()
    private val autoPaymentState = SingleLiveEvent<ServicePaymentInfo>()
    private val selectedPaymentMethod = SingleLiveEvent<AutoPaymentParams>()
    override val selectedDate = SingleLiveEvent<Calendar>()
    private val amountLimitValid = SingleLiveEvent<Boolean>()
    override val selectedIndex = SingleLiveEvent<Int>()
    private val submitLoading = SingleLiveEvent<Boolean>()
    private val registerLoading = SingleLiveEvent<Boolean>()
    override val paymentInfo = SingleLiveEvent<PayResult>()
    private val amountLimitExceeded = SingleLiveEvent<Boolean>()

    /**
     * All amounts start at zero with scale 0. The setters compare with ==, which for BigDecimal is
     * equals and counts scale, so setting 1.00 after 1.0 counts as a change and reruns validation.
     */
    private var balanceThreshold = BigDecimal(BigInteger.ZERO)
    private var minAmount = BigDecimal(BigInteger.ZERO)
    private var maxAmount = BigDecimal(BigInteger.ZERO)
    /**
     * Starts at the current time rather than null. setDate may later make it null, and then submit
     * does not update the schedule params.
     */
    private var scheduleDate: Calendar? = Calendar.getInstance()
    private var scheduleAmount = BigDecimal(BigInteger.ZERO)

    /**
     * If the top-up amount exceeds the limit, for example minAmount 500 against maxAmount 100, the
     * pair is rejected at once: validated becomes false and submitEnabled true, and the use case
     * is not consulted. The > uses compareTo, so scale is ignored here.
     */
    private fun validateAmounts(balanceLimits: PaymentAmounts?) {
        if (minAmount > maxAmount) {
            validated.value = false
            submitEnabled.value = true
            return
        }
        // Otherwise submitEnabled is cleared and isAmountAllowed decides validity from the
        // threshold, both amounts and the option's own limits, which may be null.
        submitEnabled.value = false

        validated.value =
            autoPaymentUseCase.isAmountAllowed(balanceThreshold, minAmount, maxAmount, balanceLimits)
    }

    /**
     * A schedule option is judged only on scheduleAmount and scheduleDate (possibly null) against
     * its limits. submitEnabled is left as it was.
     */
    private fun validateSchedule(scheduleLimits: AmountHolder?) {
        validated.value = autoPaymentUseCase
            .isWithinLimits(scheduleAmount, scheduleDate, scheduleLimits)
    }

    /**
     * The public names are backed by differently named fields, for example validated by
     * amountLimitValid and submitEnabled by amountLimitExceeded. Writes through either name reach
     * the same event.
     */
    override val paymentCards: SingleLiveEvent<List<AutoPaymentParams>>
        get() = paymentMethods
    override val screenState: SingleLiveEvent<ServicePaymentInfo>
        get() = autoPaymentState
    override val paymentCard: SingleLiveEvent<AutoPaymentParams>
        get() = selectedPaymentMethod
    override val validated: SingleLiveEvent<Boolean>
        get() = amountLimitValid
    override val loading: SingleLiveEvent<Boolean>
        get() = submitLoading
    override val enabled: SingleLiveEvent<Boolean>
        get() = registerLoading
    override val submitEnabled: SingleLiveEvent<Boolean>
        get() = amountLimitExceeded

    /**
     * Turns auto-pay on first, then fetches the registration result on the IO scheduler and
     * handles it on the main thread. registerLoading, exposed as enabled, stays true from
     * subscription until the stream ends, whether it succeeds or fails.
     */
    private fun registerAutoPayment() {
        autoPaymentRegisterUseCase.enableAutoPay()
        val disposable = autoPaymentRegisterUseCase
            .getAutoPaymentResult(true)
            .subscribeOn(SchedulersIo.io())
            .observeOn(SchedulersMain.mainThread())
            .doOnSubscribe { registerLoading.value = true }
            .doFinally { registerLoading.value = false }
            .relayOnError(
                { result ->
                    result.confirmOtp?.let { confirmOtp ->
                        autoPaymentRegisterUseCase.submitOtp(confirmOtp)
                        // A result that carries confirmOtp hands it to submitOtp and moves to the
                        // OTP screen instead of finishing.
                        PaySdk.obtain().navigator.navigateToOtp()
                    } ?: run {
                        // Without confirmOtp, the registration is recorded as successful and the
                        // screen is left.
                        autoPaymentRegisterUseCase.updateStatus(RegisterResult.REGISTER_SUCCESS)
                        PaySdk.obtain().navigator.navigateBack()
                    }
                },
                {
                    // An error is logged and recorded as REGISTER_ERROR, and the user goes back
                    // just as on success.
                    it.logError()
                    autoPaymentRegisterUseCase.updateStatus(RegisterResult.REGISTER_ERROR)
                    PaySdk.obtain().navigator.navigateBack()
                }
            )
        addDisposable(disposable)
    }

    /**
     * With no selection, or an option of another type, the validation state is left untouched.
     */
    private fun updateSubmitState() {
        when (val params = selectedPaymentMethod.value) {
            is AutoPaymentParams.BalanceParams -> validateAmounts(params.balanceLimits)
            is AutoPaymentParams.ScheduleParams -> validateSchedule(params.scheduleLimits)
            else -> Unit
        }
    }

    /**
     * Leaves the flow by navigating back when a payment tool exists, and otherwise by closing the
     * screen outright.
     */
    private fun updateToolbarState() {
        if (autoPaymentRegisterUseCase.hasPaymentTool()) {
            PaySdk.obtain().navigator.navigateBack()
        } else {
            PaySdk.obtain().navigator.closeScreen()
        }
    }

    /**
     * Only the picker's date is restored; scheduleDate changes only through setDate.
     */
    override fun reset() {
        selectedDate.value = autoPaymentUseCase.currentDate
    }

    /**
     * This method and several below send only an analytics call parameterised by hasPaymentTool,
     * with no state change.
     */
    override fun confirm() {
        analyticsUseCase.setCodeEnabled(autoPaymentRegisterUseCase.hasPaymentTool())
    }

    /**
     * Does nothing until an option is selected. The edited values are written into the selected
     * params object in place before it is stored.
     */
    override fun submit() {
        selectedPaymentMethod.value?.let { selectedParams ->
            when (selectedParams) {
                is AutoPaymentParams.BalanceParams -> {
                    selectedParams.apply {
                        // The qualified this is needed because inside apply the unqualified name
                        // refers to the params' own balanceThreshold.
                        balanceThreshold = this@AutoPaymentFragmentViewModelImpl.balanceThreshold
                        amount = minAmount
                        amountMaxLimit = maxAmount
                    }
                    analyticsUseCase.setPayEnabled(autoPaymentRegisterUseCase.hasPaymentTool())
                }
                is AutoPaymentParams.ScheduleParams -> scheduleDate
                    ?.let { newDate ->
                        selectedParams.apply {
                            // Runs only when a date is set. With scheduleDate null, neither the
                            // params nor analytics change, yet the params are still stored and
                            // submitted below.
                            amount = scheduleAmount
                            nextPaymentDate = newDate
                            isAmountChanged = true
                        }
                        analyticsUseCase.setCardEnabled(autoPaymentRegisterUseCase.hasPaymentTool())
                    }
                else -> null
            }
            // Stored for every selected option, including types that matched neither branch above.
            autoPaymentUseCase.setAutoPaymentParams(selectedParams)
            // With a payment tool the registration request runs. Without one, loading is raised
            // and the screen is left through updateToolbarState.
            if (autoPaymentRegisterUseCase.hasPaymentTool()) {
                registerAutoPayment()
            } else {
                loading.value = true
                updateToolbarState()
            }
        }
    }

    /**
     * Selecting the current index again is ignored. The index is stored before the lookup, so it
     * changes even while paymentCards is null and no option gets selected.
     */
    override fun selectPosition(position: Int) {
        if (selectedIndex.value == position) return

        selectedIndex.value = position
        paymentCards.value
            ?.get(position)
            ?.also { selectedParams ->
                selectedPaymentMethod.value = selectedParams
                // Each option type sends a different analytics call before validation reruns for
                // the new selection.
                when (selectedParams) {
                    is AutoPaymentParams.ScheduleParams -> {
                        analyticsUseCase.setTitleVisible(autoPaymentRegisterUseCase.hasPaymentTool())
                    }
                    is AutoPaymentParams.BalanceParams -> {
                        analyticsUseCase.setSubtitleVisible(autoPaymentRegisterUseCase.hasPaymentTool())
                    }
                    else -> Unit
                }
                updateSubmitState()
            }
    }

    override fun cancel() {
        analyticsUseCase.setInfoVisible(autoPaymentRegisterUseCase.hasPaymentTool())
    }

    /**
     * Like every input setter here, it returns early on an equal value, so validation reruns only
     * on a real change.
     */
    override fun setBalanceThreshold(balanceThreshold: BigDecimal) {
        if (this.balanceThreshold == balanceThreshold) return

        this.balanceThreshold = balanceThreshold
        updateSubmitState()
    }

    override fun enableAutoPay() {
        analyticsUseCase.showAfterPayButton(autoPaymentRegisterUseCase.hasPaymentTool())
    }

    override fun disableAutoPay() {
        analyticsUseCase.showAfterPayBlock(autoPaymentRegisterUseCase.hasPaymentTool())
    }

    override fun refresh() {
        analyticsUseCase.setIconVisible(autoPaymentRegisterUseCase.hasPaymentTool())
    }

    override fun openHistory() {
        analyticsUseCase.setLogoVisible(autoPaymentRegisterUseCase.hasPaymentTool())
    }

    override fun load() {
        metricPushEvent.showPaymentResult()
    }

    override fun setAmount(amount: BigDecimal) {
        if (scheduleAmount == amount) return

        scheduleAmount = amount
        updateSubmitState()
    }

    /**
     * Calendar equality compares settings such as time zone as well as the instant, so a calendar
     * for the same moment can still count as a change. null is accepted.
     */
    override fun setDate(date: Calendar?) {
        if (scheduleDate == date) return

        scheduleDate = date
        updateSubmitState()
    }

    /**
     * Besides the analytics call, this leaves the screen the same way submit does when there is no
     * payment tool.
     */
    override fun openSettings() {
        analyticsUseCase.setBackEnabled(autoPaymentRegisterUseCase.hasPaymentTool())
        updateToolbarState()
    }

    override fun resetDate() {
        analyticsUseCase.setDialogVisible(autoPaymentRegisterUseCase.hasPaymentTool())
    }

    /**
     * Resets the use case's auto-payment state. The result message is published only when a
     * payment tool exists.
     */
    override fun onStart() {
        autoPaymentUseCase.resetAutoPayment()
        if (autoPaymentRegisterUseCase.hasPaymentTool()) {
            paymentInfo.value = resultMessageUseCase.getResultMessage()
        }
        paymentCards.value = autoPaymentUseCase.getAllParams()
        screenState.value = autoPaymentUseCase.limitsConfig


        // The option list has to be set before this lookup, because the restored selection's index
        // is found in it by equality. Validation runs last so that it sees the restored selection.
        autoPaymentUseCase.getSelectedParams()?.let { selectedParams ->
            selectedIndex.value = paymentCards.value!!.indexOf(selectedParams)
            selectedPaymentMethod.value = selectedParams
        }
        updateSubmitState()
    }

    /**
     * minAmount and maxAmount feed validateAmounts and become amount and amountMaxLimit of
     * BalanceParams on submit.
     */
    override fun setTopUpAmount(amount: BigDecimal) {
        if (minAmount == amount) return

        minAmount = amount
        updateSubmitState()
    }

    override fun setAmountLimit(amountLimit: BigDecimal) {
        if (maxAmount == amountLimit) return

        maxAmount = amountLimit
        updateSubmitState()
    }

}
