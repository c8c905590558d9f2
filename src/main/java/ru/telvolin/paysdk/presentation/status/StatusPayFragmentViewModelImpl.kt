package ru.telvolin.paysdk.presentation.status

import payment7.ErrorDomainModel
import payment7.OperationStatus
import app.livedata.SingleLiveEvent
import logging.logError
import app.payment.status.PayStatusProvider
import app.payment.PayResult
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import ixradex.subscribeStream
import paysdk.status.StatusPayViewModel
import payment9.PaySdkView
import payment9.PaymentToolRepository
import payment9.PaymentView
import payment9.RefillChecker
import payment9.ResultMessageProvider

class StatusPayFragmentViewModelImpl(
    private val statusPayUseCase: PayStatusProvider,
    private val successResultScreenVisible: RefillChecker,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaySdkView,
    private val paymentToolsUseCase: PaymentToolRepository,
    private val metricPushEvent: PaymentView
) : PaySdkBaseViewModel(), StatusPayViewModel {

    private val resultLiveData = SingleLiveEvent<PayResult>()
    override val resultEvents: SingleLiveEvent<PayResult> get() = resultLiveData

    private val errorLiveData = SingleLiveEvent<ErrorDomainModel>()
    override val screenState: SingleLiveEvent<ErrorDomainModel> get() = errorLiveData

    override fun onReturn() {
        PaySdk.getInstance().navigator.navigateBack()
    }

    override fun onCancel() {
        PaySdk.getInstance().navigator.navigateToStart()
    }

    override fun onClose() {
        this.metricPushEvent.send()
    }

    override fun onStart() {
        addDisposable(
            this.statusPayUseCase.observeStatus()
                .A(ie.a_2.b())
                .t(rd.a_2.a())
                .subscribeStream(
                    {
                        val result = it.result
                        if (result != null && result.status != OperationStatus.IN_PROGRESS) {
                            this.clearDisposables()
                            if (successResultScreenVisible.isRefillAvailable()) {
                                PaySdk.getInstance().navigator.navigateToResult()
                            } else {
                                showResultMessage()
                            }
                        }
                    },
                    {
                        logError(it)
                        if (it.payError.errorCode.length > 0 && !it.payError.isErrorIsFatal) {
                            paymentToolsUseCase.clearTools()
                            this.screenState.setValue(it.payError)
                            PaySdk.getInstance().navigator.navigateToStart()
                        } else if (!it.payError.isErrorIsFatal.not()) {
                            PaySdk.getInstance().navigator.navigateToResult()
                        }
                    }
                )
        )
    }

    private fun showResultMessage() {
        analyticsUseCase.hideKeyboard()
        analyticsUseCase.hideCode()
        resultEvents.setValue(resultMessageUseCase.getResultMessage())
    }
}
