/*
 * Drives a refill payment screen. It publishes screen state through single-shot LiveData events,
 * where each interface property returns a private event under another name. It loads payment tools
 * and then service parameters off the main thread, and it decides whether paying is enabled from
 * the amount limits and the selected tool. Amounts are mirrored into the session's shared data.
 * onStart must run before the other paths, because it seeds the entered amount that the range
 * check later dereferences. Private flags guard the analytics and metric calls, so some fire only
 * once per screen or once per limit crossing.
 */
package ru.telvolin.paysdk.presentation.pay.lewis

import app.bank.BankUrlInfo
import app.livedata.SingleLiveEvent
import app.livedata.refreshLiveData
import app.scheduler.SchedulersIo
import app.scheduler.SchedulersMain
import payment6.AmountConfig
import payment6.AmountType
import payment6.PayTextLinksState
import payment6.PaymentConfig.PaymentLimitsOnlyConfig
import payment6.PaymentToolState
import payment7.CardType
import payment7.ErrorDomainModel
import payment.methods.PaymentToolState as PaymentToolSelector
import payment.methods.PaymentToolsSource
import payment.methods.ServiceParamsSender
import lewis.refill.ui.RefillViewModel
import miretro.Strings
import app.payment.PayResult
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import ixradex.relayOnError
import ixradex.subscribeObservable
import app.session3.SessionManager
import payment9.PaySdkView
import payment9.PaymentStateStore
import payment9.PaymentView
import payment9.ResultMessageProvider
import java.math.BigDecimal

internal class LewisRefillFragmentViewModelImpl(private val paymentToolsUseCase: PaymentToolsSource,
                                       private val serviceParamsUseCase: ServiceParamsSender,
                                       private val shareDataRepository: SessionManager,
                                       private val paymentToolUseCase: PaymentToolSelector,
                                       private val resultMessageUseCase: ResultMessageProvider,
                                       private val paymentScenarioUseCase: PaymentStateStore,
                                       private val analyticsUseCase: PaySdkView,
                                       private val metricPushEvent: PaymentView
) : PaySdkBaseViewModel(), RefillViewModel {

    companion object {

        /**
         * onStart offers this starting amount to applyAmount, which keeps an amount the user
         * already entered in place of it.
         */
        private const val DEFAULT_START_AMOUNT = 1_000
    }

    private val loadingState = SingleLiveEvent<Boolean>()
    private val formEnabled = SingleLiveEvent<Boolean>()
    private val paymentToolItem = SingleLiveEvent<PaymentToolState>()
    private val payEnabled = SingleLiveEvent<Boolean>()
    private val paymentToolSelection = SingleLiveEvent<ErrorDomainModel>()
    private val paymentToolSelectionEvents = SingleLiveEvent<ErrorDomainModel>()
    private val amountInput = SingleLiveEvent<BigDecimal>()
    private val amountText = SingleLiveEvent<String>()
    private val amountChanges = SingleLiveEvent<BigDecimal>()
    private val amountValidState = SingleLiveEvent<Boolean>()
    private val amountHint = SingleLiveEvent<String>()
    private val limitsState = SingleLiveEvent<PaymentLimitsOnlyConfig>()
    private val uiState = SingleLiveEvent<BankUrlInfo>()
    private val stepVisibility = SingleLiveEvent<Int>()
    private val messageState = SingleLiveEvent<PayResult>()
    private val refillState = SingleLiveEvent<PayTextLinksState>()
    override val amountError: SingleLiveEvent<Int>
        get() = stepVisibility

    /**
     * Both bounds are set in onStart. The minimum falls back to 1, and a null maximum means
     * isAmountOutOfRange applies no upper bound.
     */
    private var minAmount: BigDecimal? = null
    private var maxAmount: BigDecimal? = null

    override val paymentLimits: SingleLiveEvent<PaymentToolState>
        get() = paymentToolItem

    override val currency: SingleLiveEvent<String>
        get() = amountText

    /**
     * loadPaymentTools sets this to true while the tools request runs and to false when it ends.
     */
    override val isSubmitEnabled: SingleLiveEvent<Boolean>
        get() = loadingState

    override val feeInfo: SingleLiveEvent<PayResult>
        get() = messageState

    override val isLoading: SingleLiveEvent<Boolean>
        get() = formEnabled

    override val isLimitReached: SingleLiveEvent<Boolean>
        get() = payEnabled

    override val warning: SingleLiveEvent<ErrorDomainModel>
        get() = paymentToolSelection

    override val paymentState: SingleLiveEvent<PayTextLinksState>
        get() = refillState

    fun getEnteredAmount(): SingleLiveEvent<BigDecimal> = amountInput

    fun getAmountValid(): SingleLiveEvent<Boolean> = amountValidState

    /**
     * amountValue receives the amount only when applyAmount marks it valid; limitsConfig receives
     * the config built in onStart.
     */
    override val amountValue: SingleLiveEvent<BigDecimal> = amountChanges
    override val limitsConfig: SingleLiveEvent<PaymentLimitsOnlyConfig> = limitsState

    override fun onCancel() {
        // A null state stays null, because the safe call skips the copy.
        val state = paymentState.value
        paymentState.setValue(state?.copy(isAgreementVisited = true))
    }

    override fun setAmount(amount: BigDecimal) {
        // BigDecimal equality counts scale, so 1000 and 1000.00 count as different and the second
        // value is still stored.
        if (getEnteredAmount().value == amount) return
        // Only changes made outside setAmountText mark the amount as edited; retry reads this
        // flag.
        if (!textEditing) amountEdited = true
        getEnteredAmount().setValue(amount)
        updatePayEnabled()
    }

    override fun clearAmount() {
        analyticsUseCase.showSubtitle()
        metricPushEvent.showToolDetails(shareDataRepository.sharedData.paymentTools.currentPaymentTool)
        applyPaymentSelection()
    }

    override fun isProcessing(): Boolean {
        // When shared data has not loaded, the result message is shown through submit, and
        // refreshTracked is cleared so the next onStart reports the document type again.
        if (!shareDataRepository.sharedData.isLoaded) {
            handleUnavailable()
            refreshTracked = false
            return true
        }
        return false
    }

    override fun submit() {
        feeInfo.setValue(resultMessageUseCase.getResultMessage())
        analyticsUseCase.closeScreen()
        metricPushEvent.showPaymentResult()
    }

    fun loadPaymentTools() {
        // If the methods are already cached, the request is skipped and only the selected tool is
        // refreshed.
        if (shareDataRepository.sharedData.paymentTools.paymentMethods != null) {
            refreshPaymentTool()
            return
        }
        // isSubmitEnabled is raised when the subscription starts and lowered in doFinally, so it
        // follows the request's lifetime whether the request succeeds or fails.
        val loading = paymentToolsUseCase.observePaymentTools()
                .subscribeOn(SchedulersIo.io())
                .observeOn(SchedulersMain.main())
                .doOnSubscribe { isSubmitEnabled.setValue(true) }
                .doFinally { isSubmitEnabled.setValue(false) }
        addDisposable(loading.subscribeObservable(
                { 
                    // Service params are requested only after the tools arrive, so
                    // refreshPaymentTool runs now and again when the params come back.
                    loadServiceParams()
                    refreshPaymentTool()
                },
                { isSubmitEnabled.setValue(false) }))
    }

    fun applyAmount(amount: BigDecimal) {
        // Example: the first onStart has no entered amount, so 1000 is taken and marked invalid,
        // and the next block marks it valid, publishes it and stores it. If the user later enters
        // 500 while the stored value is still 1000, a second onStart keeps 500, because the
        // entered value no longer matches the stored one.
        if (isAmountUnchanged(amount)) {
            getEnteredAmount().setValue(amount)
            getAmountValid().setValue(false)
        }
        // amountValue is published only after the valid flag was reset, so repeated calls with the
        // same amount do not emit again.
        if (getEnteredAmount().value != null && getAmountValid().value != true) {
            getAmountValid().setValue(true)
            amountValue.setValue(getEnteredAmount().value)
            shareDataRepository.sharedData.amount = getEnteredAmount().value
        }
        // The entered amount is always written back, so shared data follows it even when nothing
        // above changed.
        shareDataRepository.sharedData.amount = getEnteredAmount().value
    }

    override fun setAmountText(amount: String) {
        // Analytics and the out-of-debt flag fire only when the text differs from the last
        // published currency text.
        if (amount != currency.value) {
            analyticsUseCase.showAmount(amount)
            metricPushEvent.setOutOfDebtState(false)
        }
        // textEditing is true while observers handle the new text, so a setAmount they call
        // synchronously does not count as a user edit; amountEdited is then cleared.
        textEditing = true
        currency.setValue(amount)
        textEditing = false
        amountEdited = false
    }

    override fun onStart() {
        trackScreenOpenOnce()
        // A fresh state is created on the first start; later starts apply refreshLiveData to the
        // existing state.
        if (paymentState.value == null) {
            paymentState.setValue(PayTextLinksState())
        } else {
            paymentState.refreshLiveData()
        }
        shareDataRepository.initOptions.lewisOptions
        shareDataRepository.initOptions.lewisOptions
        val payer = "MIR \u00b7\u00b7" + null + " по номеру " + null
        // The minimum falls back to 1 when the service params or their limit are missing, and the
        // maximum stays null, which means no upper bound.
        val item = PaymentLimitsOnlyConfig(
            shareDataRepository.sharedData.getServiceParams()?.amountLimit?.min ?: BigDecimal.ONE,
            shareDataRepository.sharedData.getServiceParams()?.amountLimit?.max,
            AmountType.DEFAULT,
            AmountConfig(BigDecimal(DEFAULT_START_AMOUNT)),
            payer)
        // The amount is applied before loadPaymentTools, so updatePayEnabled finds a non-null
        // entered amount.
        applyAmount(item.amountConfig.currentAmount)
        minAmount = item.minLimits ?: BigDecimal.ONE
        maxAmount = item.maxLimits
        loadPaymentTools()
        limitsConfig.setValue(item)
        // showDocumentType is sent once, until isProcessing clears the flag.
        if (!refreshTracked) {
            metricPushEvent.showDocumentType(item.amountType)
            refreshTracked = true
        }
    }

    override fun updateLimits(isMaxLimit: Boolean, isExceeded: Boolean) {
        // Example: (true, true) reports the error and sets the flag, and another (true, true) does
        // nothing. (false, false) clears the flag, so the next crossing reports again. (false,
        // true) leaves the flag unchanged.
        if (!maxLimitReached && isMaxLimit) {
            analyticsUseCase.showError()
            maxLimitReached = true
        } else if (!isExceeded) {
            maxLimitReached = false
        }
    }

    override fun retry() {
        // The cancel dialog is reported only if the amount changed through setAmount after the
        // last text update.
        if (amountEdited) {
            analyticsUseCase.showCancelDialog()
            metricPushEvent.setOutOfDebtState(true)
        }
    }

    private fun isAmountOutOfRange(): Boolean {
        // Precondition: the entered amount is non-null, or the !! throws. compareTo ignores scale,
        // so 1.0 passes a minimum of 1. Example: with min 1 and max null, 0.5 gives true and 5000
        // gives false.
        if (minAmount != null && getEnteredAmount().value!!.compareTo(minAmount!!) < 0) {
            return true
        }
        return maxAmount != null && getEnteredAmount().value!!.compareTo(maxAmount!!) > 0
    }

    // True when no amount is set yet, or the current amount still equals the stored one and the new one differs.
    private fun isAmountUnchanged(amount: BigDecimal): Boolean {
        return if (getEnteredAmount().value == null) true else getEnteredAmount().value == shareDataRepository.sharedData.getAmount() && amount != shareDataRepository.sharedData.getAmount()
    }

    private fun handleUnavailable() {
        submit()
    }

    private fun loadServiceParams() {
        val request = serviceParamsUseCase.sendServiceParams()
                .subscribeOn(SchedulersIo.io())
                .observeOn(SchedulersMain.main())
        // Errors go to LewisNoOpHandler, which discards them, so a failed params request leaves
        // the screen unchanged.
        addDisposable(request.relayOnError({
            shareDataRepository.sharedData.params = it
            refreshPaymentTool()
        }, LewisNoOpHandler))
    }

    private fun applyPaymentSelection() {
        // The warning is cleared before any selection is applied.
        warning.setValue(null)
        val selectedTool = shareDataRepository.sharedData.paymentTools.currentPaymentTool
        val amount = getEnteredAmount().value
        if (selectedTool != null) {
            // The amount is stored only when a tool is selected, and an SBP tool also opens the
            // bank list through the SDK navigator.
            shareDataRepository.sharedData.amount = amount
            if (selectedTool.cardType == CardType.SBP) {
                PaySdk.obtain().navigator.openBankList()
            }
        }
    }

    private fun trackScreenOpenOnce() {
        if (!analyticsStarted) {
            analyticsUseCase.showPaymentForm()
            analyticsStarted = true
        }
    }

    /**
     * With this flag, showPaymentForm is sent on the first onStart only, for the lifetime of this
     * view model.
     */
    private var analyticsStarted = false

    private fun refreshPaymentTool() {
        val paymentTool = paymentToolUseCase.getSelectedPaymentTool()
        // A null selection publishes nothing, but pay state and the amount error are still reset.
        if (paymentTool != null) {
            val state = PaymentToolState(
                paymentToolUseCase.hasSingleTool(),
                paymentTool)
            paymentLimits.setValue(state)
        }
        updatePayEnabled()
        showDefaultState()
    }

    private fun updatePayEnabled() {
        val payState = isLimitReached
        // A new-card tool with no card data disables paying whatever the amount is; otherwise
        // paying is enabled only inside the limits.
        if (shareDataRepository.sharedData.paymentTools.currentPaymentTool?.cardType == CardType.NEW_CARD && shareDataRepository.sharedData.paymentTools.currentPaymentTool?.card == null) {

            payState.setValue(false)
        } else {
            payState.setValue(!isAmountOutOfRange())
        }
    }

    private fun showDefaultState() {
        // The amount error goes back to the default text each time the tool is refreshed.
        amountError.setValue(Strings.defaultAmountError)
    }

    /**
     * maxLimitReached lets updateLimits report the error once per crossing, amountEdited and
     * textEditing tell user edits apart from text updates, and refreshTracked gates
     * showDocumentType in onStart.
     */
    private var maxLimitReached = false
    private var amountEdited = false
    private var textEditing = false
    private var refreshTracked = false
}
