/*
 * Shows the payment tools held in the repository's shared tool state and records which one the
 * user picks. onStart publishes the current payment methods to paymentToolsLiveData.
 * onItemSelected clears the flag on the previously chosen entry, marks the new one, writes its
 * index back into that same tool state and passes it to selectTool, then reports analytics and
 * leaves the screen. The back and close handlers only send events, and back also returns through
 * the SDK navigator.
 */
package ru.telvolin.paysdk.presentation.paymenttools

import android.content.pm.ApplicationInfo
import app.bank.BankUrlInfo
import app.livedata.SingleLiveEvent
import app.paytools.PaymentToolsViewModel
import payment.model2.PaymentData
import payment7.ErrorDomainModel
import payment9.PaySdkView
import payment9.PaymentToolRepository
import payment9.PaymentView
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel

internal class PaymentToolsFragmentViewModelImpl(
    private val paymentToolsUseCase: PaymentToolRepository,
    private val analyticsUseCase: PaySdkView,
    private val metricPushEvent: PaymentView
) : PaySdkBaseViewModel(), PaymentToolsViewModel {

    private val loadingLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val errorLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val optionsLiveData: SingleLiveEvent<List<String>> = SingleLiveEvent()
    private val messageLiveData: SingleLiveEvent<String> = SingleLiveEvent()
    private val actionLiveData: SingleLiveEvent<BankUrlInfo> = SingleLiveEvent()
    private val bannerLiveData: SingleLiveEvent<ErrorDomainModel> = SingleLiveEvent()
    override val paymentToolsLiveData: SingleLiveEvent<PaymentData> = SingleLiveEvent()
    private val installedAppsLiveData: SingleLiveEvent<List<ApplicationInfo>> = SingleLiveEvent()

    override fun onStart() {
        paymentToolsLiveData.value = paymentToolsUseCase.toolState.paymentMethods
    }

    override fun onViewDestroyed() {
        PaySdk.getInstance().navigator.navigateBack()
    }

    override fun onCloseClicked() {
        metricPushEvent.showPaymentTools()
    }

    //предедущий
    override fun onBackClicked() {
        // Analytics are sent first, then onViewDestroyed is reused so that back and teardown leave
        // the screen the same way.
        analyticsUseCase.focusInput()
        metricPushEvent.showSecondaryScreen()
        onViewDestroyed()
    }

    override fun onItemSelected(position: Int) {
        val paymentState = paymentToolsUseCase.toolState

        // The old entry is cleared before the new one is set, so at most one tool stays selected;
        // getOrNull turns an out-of-range stored index into a no-op.
        paymentState.paymentMethods?.paymentTools?.let {
            it.getOrNull(paymentState.lastSelectedPositionPaymentTool)?.isSelected = false
        }

        paymentState.paymentMethods?.paymentTools?.let {
            // For example, with a stored index of 2 and position 0, item 2 is cleared, item 0 is
            // set and the index becomes 0. If position is out of range, nothing is marked and the
            // index and tool stay as they were, but the analytics and navigation below still run.
            it.getOrNull(position)?.apply {
                isSelected = true
                paymentState.lastSelectedPositionPaymentTool = position
                paymentToolsUseCase.selectTool(this)
            }
        }

        analyticsUseCase.showTitle()
        // currentPaymentTool is read only after selectTool has run.
        metricPushEvent.showToolDetails(paymentToolsUseCase.toolState.currentPaymentTool)

        PaySdk.getInstance().navigator.navigateBack()
    }
}
