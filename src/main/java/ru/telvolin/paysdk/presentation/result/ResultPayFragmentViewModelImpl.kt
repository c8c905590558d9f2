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
    private var autoPaymentHandled = true

    override fun getBannerState(): SingleLiveEvent<AutoPaymentResult> = autoPaymentLiveData

    override fun getPrimaryButton(): SingleLiveEvent<List<ErrorItemData>> = itemsLiveData

    override fun getLoading(): SingleLiveEvent<Boolean> = showPayLiveData

    override fun getTitle(): SingleLiveEvent<String> = messageTextLiveData

    override fun getDismissable(): SingleLiveEvent<Boolean> = showRepeatLiveData

    override fun getScreenState(): SingleLiveEvent<ResultScreenState> = screenEventLiveData

    override fun getNavigation(): SingleLiveEvent<ResultScreenData> = resultStateLiveData

    override fun getPaymentResult(): SingleLiveEvent<PayResult> = errorLiveData

    private fun handleAutoPaymentData(autoPaymentData: AutoPaymentResult?) {
        if (autoPaymentData == null) {
            return
        }
        when (autoPaymentData.getAutoPaymentStatusType()) {
            RegisterResult.REGISTER_SUCCESS -> {
                metricPushEvent.showAutoPaymentSettings()
                analyticsUseCase.setAfterPayMode(autoPaymentData.getResultFromAutoPayment())
            }
            RegisterResult.REGISTER_ERROR -> {
                analyticsUseCase.trackAutoPaymentError(autoPaymentData.getResultFromAutoPayment())
            }
            else -> {}
        }
    }

    private fun handleError(error: ErrorDomainModel) {
        if (error.errorCode.isEmpty()) {
            metricPushEvent.showFailure()
        } else if (error.isErrorIsFatal) {
            metricPushEvent.showError()
        }
    }

    private fun trackResultShownOnce() {
        if (!resultShown) {
            analyticsUseCase.showProgress()
            resultShown = true
        }
    }

    override fun onButtonClick(buttonType: ResultButton) {
        analyticsUseCase.showButton(buttonType)
        autoPaymentHandled = true

        when (buttonType) {
            ResultButton.AUTO_PAY_CONNECT -> {
                val screenData = getNavigation().value
                if (screenData is CashbackResultData) {
                    val autoPaymentResult = screenData.autoPaymentData
                    if (autoPaymentResult?.getResultFromAutoPayment() == true) {
                        analyticsUseCase.setCardEnabled(false)
                    } else if (autoPaymentResult?.getResultFromAutoPayment() == false) {
                        analyticsUseCase.setCardEnabled(true)
                    }
                }

                metricPushEvent.showAfterDebt()
                PaySdk.getInstance().navigator.navigateToResult()
            }
            ResultButton.AUTO_PAY_OPEN_ACTION -> {
                val screenData = getNavigation().value
                if (screenData is CashbackResultData) {
                    val autoPaymentResult = screenData.autoPaymentData
                    if (autoPaymentResult?.getResultFromAutoPayment() == true) {
                        analyticsUseCase.setSubtitleVisible(false)
                    } else if (autoPaymentResult?.getResultFromAutoPayment() == false) {
                        analyticsUseCase.setSubtitleVisible(true)
                    }
                }

                getScreenState().value = ResultScreenState(
                    create = ResultScreenActionType.CLOSE,
                    action = resultMessageUseCase.getResultMessage(PostPayAction.SHOULD_OPEN_AUTO_PAYMENT_SETTINGS)
                )
            }
            ResultButton.NEW_PAY -> getLoading().value = true
            ResultButton.REPEAT -> getDismissable().value = true
            ResultButton.CALL_SUPPORT -> getScreenState().value = ResultScreenState(
                create = ResultScreenActionType.CLOSE,
                action = resultMessageUseCase.getResultMessage(PostPayAction.SHOULD_OPEN_SUPPORT)
            )
            ResultButton.COPY_ERROR -> {
                val screenData = getNavigation().value
                if (screenData is SimpleResultData) {
                    getPrimaryButton().value = screenData.getErrorVHData()
                }
            }
            else -> {}
        }
    }

    override fun onStart() {
        getTitle().value = null
        getNavigation().value = resultPaymentUseCase.createScreen()

        val screenData = getNavigation().value
        screenData?.let { data ->
            when (data) {
                is SimpleResultData -> {
                    handleAutoPaymentData(data.autoPaymentData)
                    analyticsUseCase.trackSimpleResultShown()
                }
                is CashbackResultData -> {
                    metricPushEvent.showRetry()
                    handleAutoPaymentData(data.autoPaymentData)

                    when (data.paymentStatusType) {
                        OperationStatus.EXECUTED,
                        OperationStatus.IN_PROGRESS -> {
                            analyticsUseCase.hideKeyboard()
                            trackResultShownOnce()
                        }
                        else -> {}
                    }

                    val autoPaymentResult = data.autoPaymentData
                    if (autoPaymentResult != null && autoPaymentHandled) {
                        getBannerState().setValue(autoPaymentResult)
                        autoPaymentHandled = false
                    }
                }
                is ErrorResultData -> {}
            }
        }

        getPaymentResult().value = resultMessageUseCase.getResultMessage()
    }

    override fun onClose() {
        analyticsUseCase.hideCode()
        if (getNavigation().value is CashbackResultData) {
            analyticsUseCase.enableResend()
        } else {
            analyticsUseCase.showError()
        }
        getScreenState().value = ResultScreenState(
            create = ResultScreenActionType.CLOSE,
            action = resultMessageUseCase.getResultMessage()
        )

        val screenData = getNavigation().value
        screenData?.let { data ->
            when (data) {
                is ErrorResultData -> {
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
        metricPushEvent.showPromoBanner(banner.alias)

        if (bannerUseCase.isLewisBanner(banner)) {
            analyticsUseCase.showSubmitButton()
            getScreenState().value = ResultScreenState(
                create = ResultScreenActionType.CLOSE,
                action = resultMessageUseCase.getResultMessage(PostPayAction.SHOULD_OPEN_LEWIS_LANDING)
            )
        } else {
            if (!banner.extSystemUrl.isNullOrEmpty()) {
                getTitle().value = banner.extSystemUrl
            }
        }
    }

    override fun hideBanner(banner: ServiceItem) {
        if (!bannerShown) {
            if (bannerUseCase.isLewisBanner(banner)) {
                analyticsUseCase.hideCancelDialog()
            }
            metricPushEvent.showBanner(banner.alias)
            bannerShown = true
        }
    }
}
