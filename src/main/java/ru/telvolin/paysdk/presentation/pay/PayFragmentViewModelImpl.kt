package ru.telvolin.paysdk.presentation.pay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.livedata.SingleLiveEvent
import app.model.service.AmountHint
import app.pay.refill.PayViewModel
import app.payerror.PayException
import app.payment.PayResult
import app.payment.ui.CardField
import app.scheduler.SchedulersIo
import app.scheduler.SchedulersMain
import app.session3.SessionManager
import ixradex.subscribeWithCallbacks
import java.math.BigDecimal
import miretro.Strings
import payment.model.ConfirmResult
import payment.ui.utils.logError
import payment3.AutoPaymentParams
import payment3.CardData
import payment3.FiscalData
import payment3.TopUpLewisInfo
import payment6.CashbackState
import payment6.PayTextLinksState
import payment6.PaymentConfig
import payment6.PaymentMandatoryState
import payment6.PaymentToolState
import payment6.ServiceDescriptionInfo
import payment6.TopUpState
import payment7.BankCard
import payment7.CardType
import payment7.ErrorDomainModel
import payment7.ErrorType
import payment7.PaymentMethodTool
import payment7.PaymentMethodType
import payment7.ServiceItem
import payment8.PaymentProduct
import payment9.AutoPaymentController
import payment9.BannerFilter
import payment9.LewisInfoRepository
import payment9.LimitsProvider
import payment9.LimitsRepository
import payment9.PaySdkView
import payment9.PaymentCheckHandler
import payment9.PaymentSessionInfo
import payment9.PaymentStateStore
import payment9.PaymentToolRepository
import payment9.PaymentToolSource
import payment9.PaymentView
import payment9.RefillChecker
import payment9.ResultMessageProvider
import payment9.SessionDataProvider
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import torroza.CardInfoSource
import torroza.CheckoutHost
import torroza.CommissionCalculator

/**
 * The main pay screen: the session's config and payment tool, the new card's data, the card's info by BIN,
 * the fiscal receipt, and the payment itself, which goes on to OTP, 3DS or the status screen.
 */
internal class PayFragmentViewModelImpl(
    private val paymentToolsUseCase: PaymentToolRepository,
    private val paymentProcessUseCase: SessionDataProvider,
    private val serviceParamsUseCase: LimitsRepository,
    private val autoPaymentUseCase: LimitsProvider,
    private val autoPaymentRegisterUseCase: AutoPaymentController,
    private val shareDataRepository: SessionManager,
    private val paymentScenarioUseCase: PaymentStateStore,
    private val analyticsUseCase: PaySdkView,
    private val paymentToolUseCase: CheckoutHost,
    private val cashBackUseCase: CommissionCalculator,
    private val successResultScreenVisible: RefillChecker,
    private val resultMessageUseCase: ResultMessageProvider,
    private val fiscalDeliveryUseCase: PaymentCheckHandler,
    private val cardInfoUseCase: CardInfoSource,
    private val metricPushEvent: PaymentView,
    private val topUpLewisUseCase: LewisInfoRepository,
    private val serviceAccountUseCase: PaymentSessionInfo,
    private val bannerUseCase: BannerFilter,
    private val topUpLewisConfigUseCase: PaymentToolSource
) : PaySdkBaseViewModel(), PayViewModel {

    override val cardInfo = MutableLiveData<CashbackState>()
    override val subtitle = MutableLiveData<String>()
    override val events = SingleLiveEvent<ErrorDomainModel>()
    override val notifications = SingleLiveEvent<ErrorDomainModel>()
    override val title = SingleLiveEvent<String>()
    override val bottomSheetState = SingleLiveEvent<PayResult>()
    override val isSaveCardChecked = MutableLiveData<Boolean>()
    override val isProcessing = MutableLiveData(false)
    override val isButtonEnabled = MutableLiveData<Boolean>()
    override val formState = MutableLiveData<PaymentToolState>()
    override val paymentToolState = MutableLiveData<ServiceDescriptionInfo>()
    override val bannerOffer = MutableLiveData<ServiceItem>()
    override val bannerState = MutableLiveData<PaymentProduct>()
    override val paymentConfig = MutableLiveData<PaymentConfig>()
    override val fiscalDeliveryState = MutableLiveData<TopUpState>()
    override val paymentMethod = MutableLiveData<FiscalData>()
    override val paymentInfo = SingleLiveEvent<CardData>()
    override val autoPaymentState = MutableLiveData<PaymentMandatoryState>()
    override val amountState = MutableLiveData<AutoPaymentParams>()
    override val currentPosition = MutableLiveData<Int>()
    override val hintState = MutableLiveData<AmountHint?>()
    override val isSuccess = MutableLiveData<Boolean>()
    override val uiState = MutableLiveData<PayTextLinksState>()
    override val isLoading = MutableLiveData<Boolean>()
    override val isLoadingVisible = MutableLiveData<Boolean>()
    override val description = MutableLiveData<String>()
    override val showKeyboard = MutableLiveData<Boolean>()
    override val canSubmit = SingleLiveEvent<Boolean>()
    override val amount = MutableLiveData<BigDecimal>()
    override val isVisible = SingleLiveEvent<Boolean>()
    override val isEnabled = MutableLiveData<Boolean>()
    override val isPaymentAllowed = MutableLiveData(false)

    override val isReady: Boolean
        get() = isProcessing.value == true

    private val sharedData get() = shareDataRepository.sharedData

    private var lookedUpBin: String? = null

    override fun onStart() {
        isSuccess.value = false
        paymentScenarioUseCase.config.let {
            if (sharedData.amount == null) sharedData.amount = it.amountConfig.currentAmount
            paymentConfig.value = it
        }
        currentPosition.value = Strings.pay_button_pay
        paymentMethod.value = fiscalDeliveryUseCase.getFiscalData()
        fiscalDeliveryState.value = TopUpState.EmptyTopUpState
        if (uiState.value == null) uiState.value = PayTextLinksState()
        paymentToolUseCase.getPaymentInfo()?.let { paymentInfo.value = it }
        if (paymentToolsUseCase.toolState.paymentMethods != null) return showPaymentTool()
        paymentToolsUseCase.toolsFlow
            .subscribeOn(SchedulersIo.io())
            .observeOn(SchedulersMain.main())
            .doOnSubscribe { isEnabled.value = true }
            .subscribe({
                isEnabled.value = false
                showPaymentTool()
            }, {
                isEnabled.value = false
                (it as? PayException)?.let(::showError)
            })
            .addDisposable()
    }

    private fun showPaymentTool() {
        val state = paymentToolsUseCase.toolState
        val tool = state.currentPaymentTool ?: return
        formState.value = PaymentToolState(state.paymentMethods?.paymentTools.orEmpty().size <= 1, tool)
        isPaymentAllowed.value = tool.cardType != CardType.NEW_CARD || tool.card != null
    }

    override fun onCardDataEntered(
        cardDisplayName: String,
        cardNumber: String,
        cardDateMonth: String,
        cardDateYear: String,
        cardCvc: String
    ) {
        sharedData.paymentTool?.card = BankCard(cardDisplayName, cardNumber, cardDateMonth, cardDateYear, cardCvc, false)
        isPaymentAllowed.value = true
    }

    override fun onDetachView() {
        sharedData.paymentTool?.card = null
        isPaymentAllowed.value = false
    }

    /** The card's info is asked once its BIN, the number's first six digits, is known or changes. */
    override fun onBinEntered(bin: String) {
        val prefix = bin.take(BIN_LENGTH)
        if (prefix.length < BIN_LENGTH || prefix == lookedUpBin) return
        lookedUpBin = prefix
        cardInfoUseCase.getCardInfo(prefix)
            .subscribeOn(SchedulersIo.io())
            .observeOn(SchedulersMain.main())
            .subscribeWithCallbacks({
                sharedData.paymentTools.cardInfo = it
                bannerState.value = it
                autoPaymentState.value = PaymentMandatoryState(it.paymentMandatoryInfo)
            }, { it.logError() })
            .addDisposable()
    }

    override fun submitPayment() {
        if (isReady) return
        val tool = sharedData.paymentTool
        if (tool?.cardType == CardType.SBP) return PaySdk.obtain().navigator.openBankList()
        if (tool?.complexType == PaymentMethodType.MTS_DENGI_BANK_CARD && sharedData.topUpLewisInfo == null) return topUpLewis(tool)
        pay()
    }

    private fun pay() {
        metricPushEvent.showPayment()
        // a refill first sends its service's params with the amount, then pays; the params hold its auto-payment offer
        val payment = if (sharedData.serviceParams == null) paymentProcessUseCase.startPaymentFlow()
        else serviceParamsUseCase.getLimits().flatMap {
            sharedData.params = it
            autoPaymentUseCase.clearParams()
            paymentProcessUseCase.startPaymentFlow()
        }
        payment
            .subscribeOn(SchedulersIo.io())
            .observeOn(SchedulersMain.main())
            .doOnSubscribe { isProcessing.value = true }
            .subscribeWithCallbacks({
                isProcessing.value = false
                openConfirmation(it)
            }, {
                isProcessing.value = false
                showError(it)
            })
            .addDisposable()
    }

    /**
     * Paid from the Lewis wallet: a balance short of the amount is first topped up by SBP through the wallet's refill
     * session, and the payment follows once the balance is reached; a balance that covers it pays straight away.
     */
    private fun topUpLewis(tool: PaymentMethodTool) {
        val shortfall = (sharedData.amount ?: BigDecimal.ZERO) - (tool.balance?.amount ?: BigDecimal.ZERO)
        topUpLewisConfigUseCase.getPaymentTool(tool.id.orEmpty())
            .flatMap { it.configs.run {
                topUpLewisUseCase.fetchLewisInfo(TopUpLewisInfo(cardId, serviceToken, balanceTimeout, serviceAccountUseCase.sessionId, shortfall))
            } }
            .subscribeOn(SchedulersIo.io())
            .observeOn(SchedulersMain.main())
            .doOnSubscribe { isProcessing.value = true }
            .subscribeWithCallbacks({
                isProcessing.value = false
                sharedData.topUpLewisInfo = it
                fiscalDeliveryState.value = TopUpState.TopUpFilled(tool.title.orEmpty(), it.topUpAmount)
                PaySdk.obtain().navigator.openBankList()
            }, {
                isProcessing.value = false
                if (it.payError.errorType == ErrorType.ERROR_SUCCESS_BALANCE_MONEY_RETURN) pay() else showError(it)
            })
            .addDisposable()
    }

    /** The payment's answer picks the next screen: its OTP or 3DS step, else the status of the payment. */
    private fun openConfirmation(result: ConfirmResult) {
        val tool = result.confirm?.tool
        val navigator = PaySdk.obtain().navigator
        when {
            tool?.otp != null -> {
                sharedData.paymentProcessConfirmInfo = tool.otp
                navigator.navigateToOtp()
            }
            tool != null -> {
                sharedData.paymentProcessConfirmInfo = tool.threeDsStep
                navigator.navigateToThreeDs()
            }
            else -> navigator.navigateToStatus()
        }
    }

    private fun showError(error: PayException) {
        error.logError()
        if (error.payError.errorIsFatal) {
            PaySdk.obtain().navigator.closeScreen()
        } else {
            notifications.value = error.payError
        }
    }

    override fun onAmountInput(amount: BigDecimal) {
        sharedData.amount = amount
    }

    override fun enterAmount(amount: BigDecimal) = onAmountInput(amount)

    override fun onAmountSelected(amount: String, position: Int) {
        onAmountInput(BigDecimal(amount))
        this.amount.value = BigDecimal(amount)
    }

    override fun onScreenReady() {
        metricPushEvent.showCheque()
        PaySdk.obtain().navigator.navigateToFiscal()
    }

    override fun onInfoClick() {
        metricPushEvent.showPaymentTools()
        PaySdk.obtain().navigator.navigateToPaymentTools()
    }

    override fun onCloseClicked() {
        metricPushEvent.showCardScreen()
        PaySdk.obtain().navigator.navigateToScanCard()
    }

    override fun onRetry() = onStart()

    override fun onBack() {
        analyticsUseCase.closeScreen()
        PaySdk.obtain().navigator.closeScreen()
    }

    override fun onBackPressed() = onBack()

    override fun onCancel() = onBack()

    override fun onCardScanClick() = onCloseClicked()

    override fun onFormTypeChanged(inputFormCardFormType: CardField) = analyticsUseCase.showCardForm(inputFormCardFormType)

    override fun onFormFieldValidated(inputFormCardFormType: CardField, isValid: Boolean) =
        metricPushEvent.showFormValidation(inputFormCardFormType, isValid)

    override fun setCashBackEnabled(isOn: Boolean) {
        showKeyboard.value = isOn
    }

    override fun setAutoPaymentEnabled(isOn: Boolean) {
        sharedData.isAutoPayEnabled = isOn
        isSaveCardChecked.value = isOn
    }

    override fun onFocusChanged(isFocused: Boolean) {
        isLoadingVisible.value = isFocused
    }

    override fun showBanner(banner: ServiceItem) = metricPushEvent.showBanner(banner.alias)

    override fun hideBanner(banner: ServiceItem) {
        banner.extSystemUrl?.let { title.value = it }
    }

    override fun resetForm() {
        sharedData.paymentTool?.isToolTipShowed = true
    }

    override fun clearErrors() = metricPushEvent.showAutoPaymentSettings()

    override fun onNextStep() {
        uiState.value = uiState.value?.copy(isAgreementVisited = true)
    }

    override fun onRefresh() {
        uiState.value = uiState.value?.copy(isAutoPaymentVisited = true)
    }

    private companion object {
        const val BIN_LENGTH = 6
    }
}
