/*
 * Drives the one-time-code screen: a code typed in or pulled from an SMS goes either to payment
 * confirmation or to auto-payment confirmation, depending on a mode flag read from the shared
 * session in onStart. Each request runs on the IO scheduler, is observed on the main scheduler and
 * is tracked with addDisposable. While a request runs, errorState is true and focusRequest is
 * false. Outcomes reach the UI through single-shot LiveData events or become navigation. The
 * countdown until the next resend is rebuilt from the timestamps in otpUseCase.paymentResult on
 * each start and each resend, and it is dropped on pause.
 */
package ru.telvolin.paysdk.presentation.otp

import payment3.RegisterResult
import payment7.ErrorDomainModel
import payment7.ErrorType
import app.livedata.SingleLiveEvent
import app.otp.OtpViewModel
import app.payment.PayResult
import otp.OtpConfig
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import ixradex.relayOnError
import app.session3.SessionManager
import app.ui.util.CountDownSecondsTimer
import payment9.AutoPaymentController
import payment9.OtpFlowApi
import payment9.PaySdkView
import payment9.PaymentView
import payment9.RefillChecker
import payment9.ResultMessageProvider
import payment.ui.utils.getErrorMessage
import app.scheduler.SchedulersIo
import app.scheduler.SchedulersMain
import payment.ui.utils.logError

internal class OTPFragmentViewModelImpl(
    private val otpUseCase: OtpFlowApi,
    private val successResultScreenVisible: RefillChecker,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaySdkView,
    private val sharedDataRepository: SessionManager,
    private val autoPaymentRegisterUseCase: AutoPaymentController,
    private val metricPushEvent: PaymentView,
) : PaySdkBaseViewModel(), OtpViewModel {

    companion object

    /**
     * Picks between the auto-payment flow and the plain payment flow for both resend and submit;
     * it stays false until onStart reads the session, so calls made before onStart take the plain
     * payment path.
     */
    private var isOtpConfirmMode = false

    override val errorState = SingleLiveEvent<Boolean>()
    override val focusRequest = SingleLiveEvent<Boolean>()
    override val resendResult = SingleLiveEvent<OtpConfig>()
    override val timeLeft = SingleLiveEvent<Int>()
    override val resultMessage = SingleLiveEvent<PayResult>()
    override val errorMessage = SingleLiveEvent<ErrorDomainModel>()
    override val snackbarMessage = SingleLiveEvent<ErrorDomainModel>()
    override val prefilledCode = SingleLiveEvent<String>()
    override val code = SingleLiveEvent<String>()

    /**
     * Holds at most one timer; cancelCountdown nulls it, so a restart never leaves an older timer
     * still writing to timeLeft.
     */
    private var countDownTimer: CountDownSecondsTimer? = null

    override fun resendCode() {
        if (isOtpConfirmMode) {
            resendAutoPaymentCode()
        } else {
            resendOtpCode()
        }
        metricPushEvent.showFiscalConfirm()
    }

    override fun goBack() {
        if (sharedDataRepository.sharedData.isAutoPayEnabled) {
            PaySdk.obtain().navigator.navigateBack()
        } else {
            PaySdk.obtain().navigator.navigateBack()
        }
    }

    override fun close() {
        if (isOtpConfirmMode) {
            metricPushEvent.showOtpScreen()
        } else {
            metricPushEvent.showAutoPaymentOtp()
        }
    }

    override fun onSmsCodeReceived(code: String) {
        // the confirmation code is a standalone group of five digits
        val matcher = "\\b\\d{5}\\b".toPattern().matcher(code)
        if (matcher.find()) {
            this.code.value = matcher.group(0)
        }
    }

    override fun submitCode(code: String) {
        if (isOtpConfirmMode) {
            confirmAutoPayment(code)
        } else {
            confirmOtp(code)
        }
    }

    /**
     * Only the timer stops; onStart recomputes the remaining time from absolute timestamps, so
     * time spent paused still counts.
     */
    override fun onPause() {
        cancelCountdown()
    }

    override fun onStart() {
        // Read again on every start, so a status change in the shared settings takes effect the
        // next time the screen starts.
        isOtpConfirmMode = sharedDataRepository.sharedData.autoPaymentSettings?.autoPaymentStatus == RegisterResult.OTP_CONFIRM
        metricPushEvent.showCardScreen()
        refreshCountdown()
    }

    /**
     * On success the new code info is published, handed back to otpUseCase and the countdown
     * restarted from the updated paymentResult; any failure marks the auto-payment status
     * REGISTER_ERROR, if settings exist, and leaves the screen.
     */
    private fun resendAutoPaymentCode() {
        addDisposable(otpUseCase.otpInfo
            .subscribeOn(SchedulersIo.io())
            .observeOn(SchedulersMain.main())
            .doOnSubscribe {
                errorState.value = true
                focusRequest.value = false
            }
            .doFinally {
                errorState.value = false
                focusRequest.value = true
            }
            .relayOnError({ resendSMS ->
                resendResult.value = resendSMS
                otpUseCase.resendSms(resendSMS)
                refreshCountdown()
            }, {
                it.logError()
                sharedDataRepository.sharedData.autoPaymentSettings?.autoPaymentStatus = RegisterResult.REGISTER_ERROR
                PaySdk.obtain().navigator.openNextScreen()
            })
        )
    }

    /**
     * Same shape as the auto-payment resend but reads resendInfo; only a fatal error leaves the
     * screen, and other errors show a snackbar so the user can try again.
     */
    private fun resendOtpCode() {
        addDisposable(otpUseCase.resendInfo
            .subscribeOn(SchedulersIo.io())
            .observeOn(SchedulersMain.main())
            .doOnSubscribe {
                errorState.value = true
                focusRequest.value = false
            }
            .doFinally {
                errorState.value = false
                focusRequest.value = true
            }
            .relayOnError({ resendSMS ->
                resendResult.value = resendSMS
                otpUseCase.resendSms(resendSMS)
                refreshCountdown()
            }, {
                it.logError()
                if (it.payError.errorIsFatal) {
                    navigateToNextScreen()
                } else {
                    snackbarMessage.value = it.payError
                }
            })
        )
    }

    private fun navigateToNextScreen() {
        PaySdk.obtain().navigator.openNextScreen()
    }

    /**
     * After a confirmed payment, isRefillAvailable returning true moves on to the next screen;
     * otherwise the result message is published here.
     */
    private fun navigateAfterRegistration() {
        if (successResultScreenVisible.isRefillAvailable()) {
            PaySdk.obtain().navigator.openNextScreen()
        } else {
            showResultScreen()
        }
    }

    private fun startCountdown() {
        // timeLeft must already hold a value or the !! throws; refreshCountdown sets it just
        // before calling this, so 29 seconds left gives a 29000 ms timer.
        countDownTimer = CountDownSecondsTimer(timeLeft.value!! * 1000L)
        countDownTimer?.setOnTickListener {
            timeLeft.value = it
        }
        countDownTimer?.start()
    }

    private fun showResultScreen() {
        metricPushEvent.showRetry()
        analyticsUseCase.hideKeyboard()
        analyticsUseCase.hideCode()
        resultMessage.value = resultMessageUseCase.getResultMessage()
    }

    private fun cancelCountdown() {
        countDownTimer?.cancelSilently()
        countDownTimer = null
    }

    private fun refreshCountdown() {
        val autoPayment = otpUseCase.paymentResult
        autoPayment?.also {
            prefilledCode.value = it.phone
            // whole seconds left until a new code may be requested
            val otpCodeWorkMillis = (((it.otpTimeAcceptedResponse + it.leftUntilResendAttempt * 1000L) - System.currentTimeMillis()) / 1000).toInt()
            if (otpCodeWorkMillis > 0) {
                timeLeft.value = otpCodeWorkMillis
                // Cancelling first stops a resend from stacking a second timer on top of the
                // running one.
                cancelCountdown()
                startCountdown()
            } else {
                timeLeft.value = 0
            }
        }
    }

    /**
     * doFinally clears errorState but does not restore focusRequest; focus returns only in the
     * invalid-code branch, because success and every other error leave the screen.
     */
    private fun confirmAutoPayment(code: String) {
        addDisposable(otpUseCase.requestOtp(code)
            .subscribeOn(SchedulersIo.io())
            .observeOn(SchedulersMain.main())
            .doOnSubscribe {
                errorState.value = true
                focusRequest.value = false
            }
            .doFinally {
                errorState.value = false
            }
            .relayOnError({ confirm ->
                otpUseCase.confirmAutoPaymentOtp(confirm)
                PaySdk.obtain().navigator.openNextScreen()
            }, {
                it.logError()
                when (it.payError.errorType) {
                    // A wrong code keeps the user here to retry with an inline error; any other
                    // error records REGISTER_ERROR and moves on.
                    ErrorType.ERROR_AUTOPAYMENT_INVALID_CONFIRMATION_OTP -> {
                        errorState.value = false
                        focusRequest.value = true
                        errorMessage.value = it.payError
                    }
                    else -> {
                        sharedDataRepository.sharedData.autoPaymentSettings?.autoPaymentStatus = RegisterResult.REGISTER_ERROR
                        PaySdk.obtain().navigator.openNextScreen()
                    }
                }
            })
        )
    }

    private fun confirmOtp(code: String) {
        addDisposable(otpUseCase.submitOtp(code)
            .subscribeOn(SchedulersIo.io())
            .observeOn(SchedulersMain.main())
            .doOnSubscribe {
                errorState.value = true
                focusRequest.value = false
            }
            .doFinally {
                // With auto-payment enabled, errorState is left raised here, so after a success
                // registerAutoPayment's own doFinally clears it and the busy state spans both
                // requests.
                if (autoPaymentRegisterUseCase.isAutoPayEnabled()) return@doFinally

                errorState.value = false
            }
            .relayOnError({ confirm ->
                otpUseCase.confirmPayment(confirm)
                if (autoPaymentRegisterUseCase.isAutoPayEnabled()) {
                    registerAutoPayment()
                } else {
                    navigateAfterRegistration()
                }
            }, {
                it.logError()
                // Fatal errors go straight to the next screen. An invalid code keeps the user here
                // with an inline error. Any other error shows a snackbar, passes its message to
                // showErrorText and goes back.
                if (it.payError.errorIsFatal) {
                    navigateToNextScreen()
                } else {
                    when (it.payError.errorType) {
                        ErrorType.ERROR_INVALID_CONFIRMATION_CODE -> {
                            errorState.value = false
                            focusRequest.value = true
                            errorMessage.value = it.payError
                        }
                        else -> {
                            snackbarMessage.value = it.payError
                            analyticsUseCase.showErrorText(it.payError.getErrorMessage())
                            PaySdk.obtain().navigator.navigateBack()
                        }
                    }
                }
            })
        )
    }

    /**
     * Runs only after a confirmed payment with auto-payment enabled. The handlers record
     * REGISTER_SUCCESS or REGISTER_ERROR, then doFinally navigates, so the payment result is
     * reached however registration ends.
     */
    private fun registerAutoPayment() {
        addDisposable(autoPaymentRegisterUseCase.getAutoPaymentResult(isRegisterAfterResult = false)
            .subscribeOn(SchedulersIo.io())
            .observeOn(SchedulersMain.main())
            .doOnSubscribe { errorState.value = true }
            .doFinally {
                errorState.value = false
                navigateAfterRegistration()
            }
            .relayOnError({ autoPaymentRegisterUseCase.updateStatus(RegisterResult.REGISTER_SUCCESS) }, {
                it.logError()
                autoPaymentRegisterUseCase.updateStatus(RegisterResult.REGISTER_ERROR)
            })
        )
    }
}
