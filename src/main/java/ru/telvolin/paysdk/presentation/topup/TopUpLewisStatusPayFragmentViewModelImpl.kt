/*
 * Waits for the account balance to cover the payment amount, then starts the payment and routes to
 * the result, OTP or 3DS screen. onStart subscribes to the balance stream, shows loading and
 * starts a countdown that ends the wait with a generic error if it runs out. Each balance emission
 * is compared with the stored amount; once covered, the timer is stopped and startPayment fetches
 * limits, then starts the payment flow. The outcome is handled directly or after auto-payment
 * registration, and shareDataRepository.sharedData is the shared store for amount, timeout,
 * success result and confirmation data.
 */
package ru.telvolin.paysdk.presentation.topup

import topup.domain.TopUpBalanceUseCase
import app.scheduler.SchedulersIo
import app.scheduler.SchedulersMain
import payment7.ErrorDomainModel
import payment7.Money
import app.livedata.SingleLiveEvent
import payment.ui.utils.logError
import payment.model.ConfirmResult
import payment.model.PaymentToolType
import app.payment.PayResult
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import ixradex.subscribeSingle
import ixradex.subscribeObservable
import app.session3.SessionManager
import payment3.RegisterResult
import app.ui.util.CountDownSecondsTimer
import topup.ui.TopUpStatusViewModel
import payment9.AutoPaymentController
import payment9.LimitsRepository
import payment9.PaySdkView
import payment9.PaymentView
import payment9.SessionDataProvider

class TopUpLewisStatusPayFragmentViewModelImpl(
    private val topUpBalanceUseCase: TopUpBalanceUseCase,
    private val paymentProcessUseCase: SessionDataProvider,
    private val serviceParamsUseCase: LimitsRepository,
    private val autoPaymentRegisterUseCase: AutoPaymentController,
    private val shareDataRepository: SessionManager,
    private val analyticsUseCase: PaySdkView,
    private val metricPushEvent: PaymentView
) : PaySdkBaseViewModel(), TopUpStatusViewModel {

    /**
     * Null whenever no countdown is running; startTimer sets it and stopTimer cancels and clears
     * it.
     */
    private var countDownTimer: CountDownSecondsTimer? = null

    private val resultLiveData = SingleLiveEvent<PayResult>()
    override val paymentResult: SingleLiveEvent<PayResult> get() = resultLiveData

    private val errorLiveData = SingleLiveEvent<ErrorDomainModel>()
    override val message: SingleLiveEvent<ErrorDomainModel> get() = errorLiveData

    override fun onBackPressed() {
        PaySdk.obtain().navigator.navigateToStart()
    }

    override fun onClosePressed() {
    }

    override fun onStart() {
        addDisposable(
            topUpBalanceUseCase.observeBalance()
                .subscribeOn(SchedulersIo.io())
                .observeOn(SchedulersMain.main())
                .doOnSubscribe {
                    loadingLiveData.setValue(true)
                    // Falls back to 5 seconds when the top-up info or its timeout is null; a
                    // timeout of 30 gives a 30 000 ms countdown.
                    val balanceTimeout = shareDataRepository.sharedData.getTopUpLewisInfo()?.balanceTimeout ?: 5
                    startTimer(balanceTimeout)
                }
                .doFinally { stopTimer() }
                .subscribeObservable({ checkBalanceReached(it) }, {
                    // A fatal error still goes to the result screen; a non-fatal one is replaced
                    // by a generic unknown error rather than the received one.
                    if (it.payError.errorIsFatal) {
                        navigateToSuccess()
                    } else {
                        showError(ErrorDomainModel.unknownError())
                    }
                })
        )
    }

    /**
     * Set true when the balance or payment subscription starts, false once payment info is handled
     * or the payment fails.
     */
    private val loadingLiveData = SingleLiveEvent<Boolean>()
    override val loadingState: SingleLiveEvent<Boolean> get() = loadingLiveData

    private fun stopTimer() {
        // Does nothing when no timer exists, so repeated calls from doFinally and
        // checkBalanceReached do no harm.
        countDownTimer?.cancelSilently()
        countDownTimer = null
    }

    private fun startTimer(timeInSeconds: Int) {
        // Converts seconds to milliseconds in Long arithmetic, e.g. 5 becomes 5000L.
        countDownTimer = CountDownSecondsTimer(timeInSeconds * 1000L).apply {
            // Timeout path: the balance never covered the amount in time, so input is cleared and
            // the user is returned to the start screen with an unknown error.
            setOnFinishListener {
                analyticsUseCase.clearInput()
                onCleared()
                showError(ErrorDomainModel.unknownError())
            }
        }
        countDownTimer?.start()
    }

    private fun navigateToSuccess() {
        PaySdk.obtain().navigator.navigateToResult()
    }

    private fun showError(errorDomain: ErrorDomainModel) {
        message.setValue(errorDomain)
        PaySdk.obtain().navigator.navigateToStart()
    }

    // Starts the payment once the balance covers the amount to pay.
    private fun checkBalanceReached(money: Money) {
        val amountToPay = shareDataRepository.sharedData.getAmount()
        val balance = money.amount
        // Example: amount 100 with balance 99.99 keeps waiting, balance 100 starts the payment; a
        // null amount or balance also keeps waiting.
        if (amountToPay != null && balance != null && balance >= amountToPay) {
            onCleared()
            // Stopping the countdown before paying keeps its finish listener from showing an error
            // while the payment runs.
            stopTimer()
            startPayment()
        }
    }

    private fun handlePaymentProcessInfo(paymentProcessInfo: ConfirmResult) {
        loadingState.setValue(false)
        // A final result takes precedence over any confirmation step and is stored before
        // navigating.
        if (paymentProcessInfo.result != null) {
            shareDataRepository.sharedData.setPaymentSuccessResult(paymentProcessInfo.result)
            navigateToSuccess()
            return
        }

        // Without confirmation data or a tool the method returns with loading off and no
        // navigation.
        val paymentState = paymentProcessInfo.confirm ?: return
        val tool = paymentState.tool ?: return
        when (tool.type) {
            PaymentToolType.OTP -> {
                // The OTP screen is opened even when otp is null, in which case the stored
                // confirmation data is left untouched.
                if (tool.otp != null) {
                    shareDataRepository.sharedData.setConfirmInputType(null)
                    shareDataRepository.sharedData.setPaymentProcessConfirmInfo(tool.otp)
                }
                PaySdk.obtain().navigator.navigateToOtp()
            }
            PaymentToolType.CARD3DS, PaymentToolType.CARD3DS2 -> {
                shareDataRepository.sharedData.setConfirmInputType(null)
                shareDataRepository.sharedData.setPaymentProcessConfirmInfo(tool.threeDsStep)
                PaySdk.obtain().navigator.navigateToThreeDs()
            }
            else -> Unit
        }
    }

    private fun handleAutoPaymentRegistration(paymentProcessData: ConfirmResult) {
        // Registration is attempted without a flag (false argument); its outcome is only recorded
        // as a status.
        addDisposable(
            autoPaymentRegisterUseCase.getAutoPaymentResult(false)
                .subscribeOn(SchedulersIo.io())
                .observeOn(SchedulersMain.main())
                .doFinally { handlePaymentProcessInfo(paymentProcessData) }
                .subscribeSingle(
                    {
                        autoPaymentRegisterUseCase.updateStatus(RegisterResult.REGISTER_SUCCESS)
                    },
                    {
                        autoPaymentRegisterUseCase.updateStatus(RegisterResult.REGISTER_ERROR)
                    }
                )
        )
    }

    private fun startPayment() {
        addDisposable(
            serviceParamsUseCase.getLimits()
                .flatMap { paymentProcessUseCase.startPaymentFlow() }
                .subscribeOn(SchedulersIo.io())
                .observeOn(SchedulersMain.main())
                .doOnSubscribe {
                    loadingState.setValue(true)
                }
                .subscribeSingle(
                    {
                        // Auto-payment registration is attempted only when it is enabled and the
                        // payment already has a final result.
                        if (autoPaymentRegisterUseCase.isAutoPayEnabled() && it.result != null) {
                            handleAutoPaymentRegistration(it)
                        } else {
                            handlePaymentProcessInfo(it)
                        }
                    },
                    {
                        it.logError()
                        loadingState.setValue(false)
                        // A fatal error routes to the result screen; a non-fatal one is posted on
                        // message and the user is sent back to start.
                        if (it.payError.errorIsFatal) {

                            navigateToSuccess()
                        } else {
                            showError(it.payError)
                        }
                    }
                )
        )
    }

    private companion object
}
