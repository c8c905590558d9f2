/*
 * Runs the screen shown after a payment. onStart asks the factory for screen data and publishes it
 * through navigation. Depending on whether that data is a simple, cashback or error result, it
 * sends analytics and metric events and may push auto-payment data to bannerState. Button, close
 * and banner callbacks read the same navigation value back to choose their events and the
 * ResultScreenState they emit, so their type checks only match once onStart has run. Three flags
 * guard one-shot work: resultShown, bannerShown and autoPaymentHandled.
 */
package ru.telvolin.paysdk.presentation.result

import app.livedata.SingleLiveEvent
import app.payment.PayResult
import app.payment.PostPayAction
import app.payresult.AutoPaymentResult
import app.payresult.CashbackResultData
import app.payresult.ErrorItemData
import app.payresult.ErrorResultData
import app.payresult.ResultButton
import app.payresult.ResultScreenActionType
import app.payresult.ResultScreenData
import app.payresult.ResultScreenState
import app.payresult.SimpleResultData
import app.paymentresult.ResultScreenFactory
import app.result.ResultScreenViewModel
import payment3.RegisterResult
import payment7.ErrorDomainModel
import payment7.OperationStatus
import payment7.ServiceItem
import payment9.BannerFilter
import payment9.PaySdkView
import payment9.PaymentView
import payment9.ResultMessageProvider
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel

internal class ResultPayFragmentViewModelImpl(
    private val resultPaymentUseCase: ResultScreenFactory,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaySdkView,
    private val metricPushEvent: PaymentView,
    private val bannerUseCase: BannerFilter
) : PaySdkBaseViewModel(), ResultScreenViewModel {

    /**
     * Set by the first hideBanner call, so later hides send no events for the life of this view
     * model.
     */
    private var bannerShown: Boolean = false
    private var resultShown: Boolean = false
    private val resultStateLiveData: SingleLiveEvent<ResultScreenData> = SingleLiveEvent()
    private val errorLiveData: SingleLiveEvent<PayResult> = SingleLiveEvent()
    private val screenEventLiveData: SingleLiveEvent<ResultScreenState> = SingleLiveEvent()
    private val showPayLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val showRepeatLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val itemsLiveData: SingleLiveEvent<List<ErrorItemData>> = SingleLiveEvent()
    private val autoPaymentLiveData: SingleLiveEvent<AutoPaymentResult> = SingleLiveEvent()
    private val messageTextLiveData: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * Starts true so the first onStart with cashback auto-payment data publishes it to
     * bannerState. It drops to false after that and is re-armed by any button click.
     */
    private var autoPaymentHandled = true

    /**
     * These getters return the private live events directly under other names, so a write such as
     * loading.value lands in showPayLiveData and navigation.value lands in resultStateLiveData.
     */
    override val bannerState: SingleLiveEvent<AutoPaymentResult> get() = autoPaymentLiveData

    override val buttons: SingleLiveEvent<List<ErrorItemData>> get() = itemsLiveData

    override val loading: SingleLiveEvent<Boolean> get() = showPayLiveData

    override val title: SingleLiveEvent<String> get() = messageTextLiveData

    override val dismissable: SingleLiveEvent<Boolean> get() = showRepeatLiveData

    override val screenState: SingleLiveEvent<ResultScreenState> get() = screenEventLiveData

    override val navigation: SingleLiveEvent<ResultScreenData> get() = resultStateLiveData

    override val paymentResult: SingleLiveEvent<PayResult> get() = errorLiveData

    /**
     * Null data is ignored. REGISTER_SUCCESS pushes a metric and passes resultFromAutoPayment to
     * setAfterPayMode, REGISTER_ERROR only tracks the error, and every other status sends nothing.
     */
    private fun handleAutoPaymentData(autoPaymentData: AutoPaymentResult?) {
        if (autoPaymentData == null) {
            return
        }
        when (autoPaymentData.autoPaymentStatusType) {
            RegisterResult.REGISTER_SUCCESS -> {
                metricPushEvent.showAutoPaymentSettings()
                analyticsUseCase.setAfterPayMode(autoPaymentData.resultFromAutoPayment)
            }
            RegisterResult.REGISTER_ERROR -> {
                analyticsUseCase.trackAutoPaymentError(autoPaymentData.resultFromAutoPayment)
            }
            else -> {}
        }
    }

    /**
     * An empty errorCode always gives showFailure, whatever errorIsFatal says. A non-empty code
     * gives showError only when fatal, so a non-empty, non-fatal error sends no metric.
     */
    private fun handleError(error: ErrorDomainModel) {
        if (error.errorCode.isEmpty()) {
            metricPushEvent.showFailure()
        } else if (error.errorIsFatal) {
            metricPushEvent.showError()
        }
    }

    /**
     * Keeps showProgress to one call per view model even if onStart runs again.
     */
    private fun trackResultShownOnce() {
        if (!resultShown) {
            analyticsUseCase.showProgress()
            resultShown = true
        }
    }

    /**
     * Every click logs the button and re-arms the auto-payment banner, whatever the button type.
     */
    override fun onButtonClick(buttonType: ResultButton) {
        analyticsUseCase.showButton(buttonType)
        autoPaymentHandled = true

        when (buttonType) {
            ResultButton.AUTO_PAY_CONNECT -> {
                // Only cashback data carries the flag used here: true disables the card, false
                // enables it, and null leaves it untouched before navigation continues.
                val screenData = navigation.value
                if (screenData is CashbackResultData) {
                    val autoPaymentResult = screenData.autoPaymentData
                    if (autoPaymentResult?.resultFromAutoPayment == true) {
                        analyticsUseCase.setCardEnabled(false)
                    } else if (autoPaymentResult?.resultFromAutoPayment == false) {
                        analyticsUseCase.setCardEnabled(true)
                    }
                }

                metricPushEvent.showAfterDebt()
                PaySdk.getInstance().navigator.navigateToAutoPayment()
            }
            ResultButton.AUTO_PAY_OPEN_ACTION -> {
                val screenData = navigation.value
                if (screenData is CashbackResultData) {
                    val autoPaymentResult = screenData.autoPaymentData
                    // Same three-way rule as above, applied to subtitle visibility instead of the
                    // card.
                    if (autoPaymentResult?.resultFromAutoPayment == true) {
                        analyticsUseCase.setSubtitleVisible(false)
                    } else if (autoPaymentResult?.resultFromAutoPayment == false) {
                        analyticsUseCase.setSubtitleVisible(true)
                    }
                }

                screenState.value = ResultScreenState(
                    resultScreenActionType = ResultScreenActionType.CLOSE,
                    resultMessage = resultMessageUseCase.getResultMessage(PostPayAction.SHOULD_OPEN_AUTO_PAYMENT_SETTINGS)
                )
            }
            // NEW_PAY and REPEAT only emit true, on loading and dismissable respectively.
            ResultButton.NEW_PAY -> loading.value = true
            ResultButton.REPEAT -> dismissable.value = true
            ResultButton.CALL_SUPPORT -> screenState.value = ResultScreenState(
                resultScreenActionType = ResultScreenActionType.CLOSE,
                resultMessage = resultMessageUseCase.getResultMessage(PostPayAction.SHOULD_OPEN_SUPPORT)
            )
            ResultButton.COPY_ERROR -> {
                val screenData = navigation.value
                // Copying an error only works for simple results, whose errorVHData is republished
                // through buttons.
                if (screenData is SimpleResultData) {
                    buttons.value = screenData.errorVHData
                }
            }
            else -> {}
        }
    }

    override fun onStart() {
        // The title is cleared before new screen data is built, so an earlier banner URL does not
        // carry over.
        title.value = null
        navigation.value = resultPaymentUseCase.createScreen()

        // The data just set is read back, and everything after this branches on its concrete type;
        // a null screen skips all of it.
        val screenData = navigation.value
        screenData?.let { data ->
            when (data) {
                is SimpleResultData -> {
                    handleAutoPaymentData(data.autoPaymentData)
                    analyticsUseCase.trackSimpleResultShown()
                }
                is CashbackResultData -> {
                    metricPushEvent.showRetry()
                    handleAutoPaymentData(data.autoPaymentData)

                    // Both EXECUTED and IN_PROGRESS count as a shown result; any other status
                    // skips the keyboard and progress events.
                    when (data.paymentStatusType) {
                        OperationStatus.EXECUTED,
                        OperationStatus.IN_PROGRESS -> {
                            analyticsUseCase.hideKeyboard()
                            trackResultShownOnce()
                        }
                        else -> {}
                    }

                    val autoPaymentResult = data.autoPaymentData
                    // For example, calling onStart twice with no click in between publishes the
                    // banner data once, because the flag is false by the second call.
                    if (autoPaymentResult != null && autoPaymentHandled) {
                        bannerState.setValue(autoPaymentResult)
                        autoPaymentHandled = false
                    }
                }
                is ErrorResultData -> {}
            }
        }

        // Runs for every screen type, and also when createScreen gives null, using the message
        // with no post-pay action.
        paymentResult.value = resultMessageUseCase.getResultMessage()
    }

    override fun onClose() {
        analyticsUseCase.hideCode()
        // Cashback screens get enableResend; any other type, or no data at all, gets showError.
        if (navigation.value is CashbackResultData) {
            analyticsUseCase.enableResend()
        } else {
            analyticsUseCase.showError()
        }
        // CLOSE is emitted before the per-type metrics below, with the default result message.
        screenState.value = ResultScreenState(
            resultScreenActionType = ResultScreenActionType.CLOSE,
            resultMessage = resultMessageUseCase.getResultMessage()
        )

        val screenData = navigation.value
        screenData?.let { data ->
            when (data) {
                is ErrorResultData -> {
                    // Error and simple results both route a non-null error through handleError; a
                    // cashback result always reports success.
                    val error = data.error
                    if (error != null) {
                        handleError(error)
                    }
                }
                is SimpleResultData -> {
                    val error = data.error
                    if (error != null) {
                        handleError(error)
                    }
                }
                is CashbackResultData -> {
                    metricPushEvent.showSuccess()
                }
                else -> {}
            }
        }
    }

    override fun showBanner(banner: ServiceItem) {
        // The promo metric fires for every banner before its type is checked.
        metricPushEvent.showPromoBanner(banner.alias)

        // A banner of the kind checked here closes the screen with the landing message. For any
        // other banner, a non-empty extSystemUrl is pushed to title, and a null or empty URL
        // leaves the title as it was.
        if (bannerUseCase.isLewisBanner(banner)) {
            analyticsUseCase.showSubmitButton()
            screenState.value = ResultScreenState(
                resultScreenActionType = ResultScreenActionType.CLOSE,
                resultMessage = resultMessageUseCase.getResultMessage(PostPayAction.SHOULD_OPEN_LEWIS_LANDING)
            )
        } else {
            if (!banner.extSystemUrl.isNullOrEmpty()) {
                title.value = banner.extSystemUrl
            }
        }
    }

    override fun hideBanner(banner: ServiceItem) {
        // Only the first hide sends events, whichever banner it is for, because bannerShown is
        // never reset.
        if (!bannerShown) {
            if (bannerUseCase.isLewisBanner(banner)) {
                analyticsUseCase.hideCancelDialog()
            }
            metricPushEvent.showBanner(banner.alias)
            bannerShown = true
        }
    }
}
