/*
 * Watches the payment status stream and routes the user once the operation leaves progress.
 * onStart subscribes on the IO scheduler and handles each emission on the main scheduler. A final
 * status leads either to the result screen or to a result message published through resultEvents,
 * depending on isRefillAvailable. A stream error sends the user back to the start screen with the
 * error, or on to the result screen. onReturn, onCancel and onClose only forward to the navigator
 * or to showPayment.
 */
package ru.telvolin.paysdk.presentation.status

import payment7.ErrorDomainModel
import payment7.OperationStatus
import app.livedata.SingleLiveEvent
import payment.ui.utils.logError
import app.payment.status.PayStatusProvider
import app.payment.PayResult
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import ixradex.subscribeObservable
import app.scheduler.SchedulersIo
import app.scheduler.SchedulersMain
import paysdk.status.StatusPayViewModel
import payment9.PaySdkView
import payment9.PaymentToolRepository
import payment9.PaymentView
import payment9.RefillChecker
import payment9.ResultMessageProvider

internal class StatusPayFragmentViewModelImpl(
    private val statusPayUseCase: PayStatusProvider,
    private val successResultScreenVisible: RefillChecker,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaySdkView,
    private val paymentToolsUseCase: PaymentToolRepository,
    private val metricPushEvent: PaymentView
) : PaySdkBaseViewModel(), StatusPayViewModel {

    /**
     * One-shot event carrying the PayResult built in showResultMessage; screenState likewise
     * carries the error posted from the failure branch of onStart.
     */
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
        this.metricPushEvent.showPayment()
    }

    override fun onStart() {
        // Registering the subscription with addDisposable ties its lifetime to the base view
        // model's disposables.
        addDisposable(
            this.statusPayUseCase.statusPay()
                .subscribeOn(SchedulersIo.io())
                .observeOn(SchedulersMain.main())
                .subscribeObservable(
                    {
                        val result = it.result
                        // Emissions without a result, or still IN_PROGRESS, are ignored and the
                        // stream keeps being observed; only the first final status (for example
                        // SUCCESS or FAILED) triggers routing.
                        if (result != null && result.status != OperationStatus.IN_PROGRESS) {
                            this.onCleared()
                            if (successResultScreenVisible.isRefillAvailable()) {
                                PaySdk.getInstance().navigator.navigateToResult()
                            } else {
                                showResultMessage()
                            }
                        }
                    },
                    {
                        it.logError()
                        // Example: errorCode "E12" with errorIsFatal false clears the payment
                        // tools, posts the error and restarts; an empty code or a fatal error goes
                        // to the result screen instead.
                        if (it.payError.errorCode.length > 0 && !it.payError.errorIsFatal) {
                            paymentToolsUseCase.clearTools()
                            this.screenState.setValue(it.payError)
                            PaySdk.getInstance().navigator.navigateToStart()
                        } else {
                            PaySdk.getInstance().navigator.navigateToResult()
                        }
                    }
                )
        )
    }

    private fun showResultMessage() {
        analyticsUseCase.hideKeyboard()
        analyticsUseCase.hideCode()
        // Publishes the message from resultMessageUseCase after the two analyticsUseCase calls.
        resultEvents.setValue(resultMessageUseCase.getResultMessage())
    }
}
