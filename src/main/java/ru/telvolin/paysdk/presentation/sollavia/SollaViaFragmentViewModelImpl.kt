/*
 * A view model for a payment confirmation screen. It sends the chosen confirmation input, or 3-D
 * Secure 2 parameters, through the payment flow repository on the IO scheduler and handles the
 * replies on the main thread. A successful operation reaches handlePaymentSuccess, first passing
 * through auto-payment registration when auto-pay is enabled; the screen then either closes or
 * publishes a result message. UI state is exposed as single-shot live events that these handlers
 * toggle. A countdown started for each confirmation request reveals the description when it
 * finishes, and cancelTimer stops it.
 */
package ru.telvolin.paysdk.presentation.sollavia

import app.livedata.SingleLiveEvent
import app.payerror.PayException
import app.payment.PayResult
import app.ui.util.CountDownSecondsTimer
import autopayment.AutoPaymentSettings
import payment3.RegisterResult
import sollavia.SollaViaViewModel
import payment.confirm.PaymentConfirmResult
import payment.confirm.PaymentConfirmType
import payment.model.PaymentStep
import payment7.ErrorDomainModel
import payment7.OperationResult
import payment.ui.utils.getErrorMessage
import payment.ui.utils.logError
import payment9.AutoPaymentController
import payment9.PaySdkView
import payment9.PaymentFlowRepository
import payment9.PaymentView
import payment9.RefillChecker
import payment9.ResultMessageProvider
import app.scheduler.SchedulersIo
import app.scheduler.SchedulersMain
import ixradex.relayWithErrors
import sso.auth.model.ChallengeOutcome
import sso.auth.model.ChallengeRequest
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel

internal class SollaViaFragmentViewModelImpl(
    private val paymentConfirmUseCase: PaymentFlowRepository,
    private val analyticsUseCase: PaySdkView,
    private val successResultScreenVisible: RefillChecker,
    private val resultMessageUseCase: ResultMessageProvider,
    private val autoPaymentRegisterUseCase: AutoPaymentController,
    private val metricPushEvent: PaymentView
) : PaySdkBaseViewModel(), SollaViaViewModel {

    /**
     * Holds the countdown started by startTimeoutTimer; it is null when cancelTimer has cleared it
     * or none has been started.
     */
    private var timer: CountDownSecondsTimer? = null

    override val confirmationInfo = SingleLiveEvent<PaymentStep>()
    override val acsParams = SingleLiveEvent<ChallengeRequest>()
    private val pendingFlag = SingleLiveEvent<Boolean>()
    override val reloadEvent = SingleLiveEvent<Boolean>()
    override val loading = SingleLiveEvent<Boolean>()
    override val showTitle = SingleLiveEvent<Boolean>()
    override val result = SingleLiveEvent<PayResult>()
    override val errorMessage = SingleLiveEvent<ErrorDomainModel>()
    override val showDescription = SingleLiveEvent<Boolean>()

    companion object {
        // Length handed to CountDownSecondsTimer each time a confirmation request is subscribed.
        private const val TIMEOUT_DELAY: Long = 5000L
    }

    /**
     * Hides the description before stopping the timer, so the description is never left showing by
     * a timer that no longer exists. The null-safe cancel lets this run when no timer is set.
     */
    private fun cancelTimer() {
        showDescription.value = false
        timer?.cancelSilently()
        timer = null
    }

    /**
     * Called from doFinally in confirmPayment, so it runs after success, error or disposal. With
     * auto-pay enabled, loading is left alone because registerAutoPayment raised it and
     * finishRegisterAutoPayment clears it.
     */
    private fun onPaymentTimeout() {
        cancelTimer()
        if (autoPaymentRegisterUseCase.isAutoPayEnabled()) return
        loading.value = false
    }

    /**
     * A null result has nothing to complete, so only the spinner is cleared. With auto-pay
     * enabled, the result goes through registration with is3DS = true, which uses the loading
     * indicator.
     */
    private fun onPaymentResult(paymentConfirmResult: PaymentConfirmResult) {
        paymentConfirmResult.result?.let { paymentResult  ->
            if (autoPaymentRegisterUseCase.isAutoPayEnabled()) {
                registerAutoPayment(
                    paymentSuccessResult = paymentResult,
                    is3DS = true
                )
            } else {
                handlePaymentSuccess(paymentSuccessResult = paymentResult)
            }
        } ?: run { loading.value = false }
    }

    /**
     * The result and the request are checked separately, so an outcome carrying both completes the
     * payment and also publishes a challenge. Auto-pay here passes is3DS = false, which uses the
     * title indicator instead of loading.
     */
    private fun onProceed3DS2Result(challengeOutcome: ChallengeOutcome) {
        challengeOutcome.result?.let { paymentResult  ->
            if (autoPaymentRegisterUseCase.isAutoPayEnabled()) {
                registerAutoPayment(
                    paymentSuccessResult = paymentResult,
                    is3DS = false
                )
            } else {
                handlePaymentSuccess(paymentSuccessResult = paymentResult)
            }
        }

        // A challenge request hides the title and hands the ACS parameters to the view.
        challengeOutcome.request?.let { challengeRequest ->
            showTitle.value = false
            acsParams.value = challengeRequest
        }
    }

    /**
     * doFinally calls finishRegisterAutoPayment after both success and error. The payment is
     * therefore reported successful either way, and only the register status written differs.
     */
    private fun registerAutoPayment(paymentSuccessResult: OperationResult, is3DS: Boolean) {
        autoPaymentRegisterUseCase.getAutoPaymentResult(isRegisterAfterResult = false)
            .subscribeOn(SchedulersIo.io())
            .observeOn(SchedulersMain.mainThread())
            .doOnSubscribe {
                // is3DS picks the indicator: true (the confirmPayment path) raises loading, and
                // false (the 3DS2 params path) raises the title.
                if (is3DS) {
                    loading.value = true
                } else {
                    showTitle.value = true
                }
            }
            .doFinally {
                finishRegisterAutoPayment(paymentSuccessResult, is3DS)
            }
            .relayWithErrors(
                consumer = this::onRegisterAutoPaymentSuccess,
                errorHandler = { e ->
                    e.logError()
                    analyticsUseCase.showErrorText(e.payError.getErrorMessage())
                    autoPaymentRegisterUseCase.updateStatus(RegisterResult.REGISTER_ERROR)
                }
            )
    }

    /**
     * Completes the payment first, then stops any timeout timer and clears whichever indicator
     * doOnSubscribe raised.
     */
    private fun finishRegisterAutoPayment(paymentSuccessResult: OperationResult, is3DS: Boolean) {
        handlePaymentSuccess(paymentSuccessResult)
        cancelTimer()
        if (is3DS) {
            loading.value = false
        } else {
            showTitle.value = false
        }
    }

    private fun onRegisterAutoPaymentSuccess(autoPaymentSettings: AutoPaymentSettings) {
        autoPaymentRegisterUseCase.updateStatus(RegisterResult.REGISTER_SUCCESS)
    }

    /**
     * A fatal error closes the whole screen. Otherwise the navigator steps back and the error is
     * published through errorMessage.
     */
    private fun handlePaySdkError(paySdkException: PayException) {
        paySdkException.logError()
        val payError = paySdkException.payError
        if (payError.errorIsFatal) {
            PaySdk.obtain().navigator.closeScreen()
        } else {
            PaySdk.obtain().navigator.navigateBack()
            errorMessage.value = payError
        }
    }

    /**
     * Records the success with the repository before navigating. When the refill check returns
     * true the screen closes; otherwise the result message is shown.
     */
    private fun handlePaymentSuccess(paymentSuccessResult: OperationResult) {
        paymentConfirmUseCase.onPaymentSuccess(paymentSuccessResult)
        if (successResultScreenVisible.isRefillAvailable()) {
            PaySdk.obtain().navigator.closeScreen()
        } else {
            showResultScreen()
        }
    }

    /**
     * Starts a timer that shows the description once it finishes
     */
    private fun startTimeoutTimer() {
        // Resets visibility so a description left by an earlier countdown is hidden while the new
        // one runs.
        showDescription.value = false
        timer = CountDownSecondsTimer(TIMEOUT_DELAY).apply {
            setOnFinishListener {
                showDescription.value = true
            }
            start()
        }
    }

    /**
     * Hides the keyboard and the code input before the result message is published.
     */
    private fun showResultScreen() {
        analyticsUseCase.hideKeyboard()
        analyticsUseCase.hideCode()

        result.value = resultMessageUseCase.getResultMessage()
    }

    override fun setInputType(inputType: PaymentConfirmType) {
        paymentConfirmUseCase.setInputType(inputType)
    }

    /**
     * Does nothing when no input type has been set. The timeout timer starts on subscribe, and
     * onPaymentTimeout cancels it in doFinally, so the description appears only if the request
     * outlasts the countdown.
     */
    override fun confirmPayment() {
        paymentConfirmUseCase.getInputType()?.let { paymentConfirmType ->
            paymentConfirmUseCase.sendInputType(paymentConfirmType)
                .subscribeOn(SchedulersIo.io())
                .observeOn(SchedulersMain.mainThread())
                .doOnSubscribe {
                    loading.value = true
                    startTimeoutTimer()
                }
                .doFinally {
                    onPaymentTimeout()
                }
                .relayWithErrors(
                    consumer = this::onPaymentResult,
                    errorHandler = { e ->
                        loading.value = false
                        analyticsUseCase.showErrorText(e.payError.getErrorMessage())
                        handlePaySdkError(e)
                    }
                )
                .also { addDisposable(it) }
        }
    }

    /**
     * Hides the code input and then reports through metricPushEvent.show3ds.
     */
    override fun cancelPayment() {
        analyticsUseCase.hideCode()
        metricPushEvent.show3ds()
    }

    override fun onAcsUrlSent() {
        metricPushEvent.showLoader()
    }

    override fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    /**
     * A stored input type means a confirmation is pending, so it is re-sent. Otherwise the current
     * process step is re-published, and reloadEvent fires unless the published step already
     * matched it.
     */
    override fun onResume() {
        if (paymentConfirmUseCase.getInputType() != null) {
            confirmPayment()
        } else {
            // Example: on the first resume confirmationInfo is null, so the else branch runs,
            // publishes the step and sets reloadEvent to true. A second resume with an unchanged
            // step takes this branch and does not trigger a reload.
            if (confirmationInfo.value != null && confirmationInfo.value == paymentConfirmUseCase.getCurrentProcess()) {
                confirmationInfo.value = paymentConfirmUseCase.getCurrentProcess()
            } else {
                confirmationInfo.value = paymentConfirmUseCase.getCurrentProcess()
                reloadEvent.value = true
            }
        }
    }

    /**
     * The title is shown while the parameters are fetched. The reply is dispatched by
     * onProceed3DS2Result, which may complete the payment, publish a challenge, or both.
     */
    override fun submitThreeDS2Params(params: String) {
        paymentConfirmUseCase.fetchPaymentData(params = params)
            .subscribeOn(SchedulersIo.io())
            .observeOn(SchedulersMain.mainThread())
            .doOnSubscribe {
                showTitle.value = true
            }
            .relayWithErrors(
                consumer = this::onProceed3DS2Result,
                errorHandler = { e ->
                    analyticsUseCase.showErrorText(e.payError.getErrorMessage())
                    handlePaySdkError(e)
                }
            )
            .also { addDisposable(it) }
    }

    /**
     * Back navigation goes straight to the SDK navigator, with no check on pending requests.
     */
    override fun onBackPressedInViewModel() {
        PaySdk.obtain().navigator.navigateBack()
    }
}
