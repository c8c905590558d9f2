package ru.telvolin.paysdk.presentation.topup

import balance.TopUpBalanceUseCase
import payment7.ErrorDomainModel
import payment7.Money
import app.livedata.SingleLiveEvent
import logging.logError
import payment.model.ConfirmResult
import payment.model.PaymentToolType
import app.payment.PayResult
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import ixradex.subscribeSingle
import ixradex.subscribeStream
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

    private var countDownTimer: CountDownSecondsTimer? = null

    private val resultLiveData = SingleLiveEvent<PayResult>()
    override val paymentResult: SingleLiveEvent<PayResult> get() = resultLiveData

    private val errorLiveData = SingleLiveEvent<ErrorDomainModel>()
    override val message: SingleLiveEvent<ErrorDomainModel> get() = errorLiveData

    override fun onBackPressed() {
        PaySdk.getInstance().navigator.navigateToStart()
    }

    override fun onClosePressed() {
    }

    override fun onStart() {
        addDisposable(
            topUpBalanceUseCase.observeBalance()
                .A(ie.a_2.b())
                .t(rd.a_2.a())
                .i {
                    loadingLiveData.setValue(true)
                    val balanceTimeout = shareDataRepository.sharedData.getTopUpLewisInfo()?.balanceTimeout ?: 5
                    startTimer(balanceTimeout)
                }
                .g { stopTimer() }
                .subscribeStream({ checkBalanceReached(it) }, {
                    if (it.payError.isErrorIsFatal) {
                        navigateToSuccess()
                    } else {
                        showError(ErrorDomainModel.defaultError())
                    }
                })
        )
    }

    private val loadingLiveData = SingleLiveEvent<Boolean>()
    override val loadingState: SingleLiveEvent<Boolean> get() = loadingLiveData

    private fun stopTimer() {
        countDownTimer?.cancelSilently()
        countDownTimer = null
    }

    private fun startTimer(timeInSeconds: Int) {
        countDownTimer = CountDownSecondsTimer(timeInSeconds * 1000L).apply {
            setOnFinishListener {
                analyticsUseCase.clearInput()
                showError(ErrorDomainModel.defaultError())
            }
        }
        countDownTimer?.start()
    }

    private fun navigateToSuccess() {
        PaySdk.getInstance().navigator.navigateToResult()
    }

    private fun showError(errorDomain: ErrorDomainModel) {
        message.setValue(errorDomain)
        PaySdk.getInstance().navigator.navigateToStart()
    }

    // Starts the payment once the balance covers the amount to pay.
    private fun checkBalanceReached(money: Money) {
        val amountToPay = shareDataRepository.sharedData.getAmount()
        val balance = money.amount
        if (amountToPay != null && balance != null && balance >= amountToPay) {
            clearDisposables()
            stopTimer()
            startPayment()
        }
    }

    private fun handlePaymentProcessInfo(paymentProcessInfo: ConfirmResult) {
        loadingState.setValue(false)
        if (paymentProcessInfo.result != null) {
            shareDataRepository.sharedData.setPaymentSuccessResult(paymentProcessInfo.result)
            navigateToSuccess()
            return
        }

        val paymentState = paymentProcessInfo.confirm ?: return
        val tool = paymentState.tool ?: return
        when (tool.type) {
            PaymentToolType.OTP -> {
                if (tool.otp != null) {
                    shareDataRepository.sharedData.setConfirmInputType(null)
                    shareDataRepository.sharedData.setPaymentProcessConfirmInfo(tool.otp)
                }
                PaySdk.getInstance().navigator.navigateToOtp()
            }
            PaymentToolType.CARD3DS, PaymentToolType.CARD3DS2 -> {
                shareDataRepository.sharedData.setConfirmInputType(null)
                shareDataRepository.sharedData.setPaymentProcessConfirmInfo(tool.threeDsStep)
                PaySdk.getInstance().navigator.navigateToThreeDs()
            }
            else -> Unit
        }
    }

    private fun handleAutoPaymentRegistration(paymentProcessData: ConfirmResult) {
        addDisposable(
            autoPaymentRegisterUseCase.getAutoPaymentResult(false)
                .l(ie.a_2.b())
                .h(rd.a_2.a())
                .b { handlePaymentProcessInfo(paymentProcessData) }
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
                .d { paymentProcessUseCase.startPaymentProcess() }
                .l(ie.a_2.b())
                .h(rd.a_2.a())
                .c {
                    loadingState.setValue(true)
                }
                .subscribeSingle(
                    {
                        if (autoPaymentRegisterUseCase.isAutoPayEnabled && it.result != null) {
                            handleAutoPaymentRegistration(it)
                        } else {
                            handlePaymentProcessInfo(it)
                        }
                    },
                    {
                        logError(it)
                        loadingState.setValue(false)
                        if (it.payError.isErrorIsFatal) {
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
