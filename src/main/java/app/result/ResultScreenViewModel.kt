/*
 * Defines the result screen's view model contract. The screen observes read-only LiveData to learn
 * what to show and where to navigate. It reports start, close, button presses and banner
 * visibility back through the methods.
 */
package app.result

import androidx.lifecycle.LiveData
import app.payment.PayResult
import app.payresult.AutoPaymentResult
import app.payresult.ErrorItemData
import app.payresult.ResultButton
import app.payresult.ResultScreenData
import app.payresult.ResultScreenState
import payment7.ServiceItem

internal interface ResultScreenViewModel {

    val screenState: LiveData<ResultScreenState>
    val paymentResult: LiveData<PayResult>
    val title: LiveData<String>
    val buttons: LiveData<List<ErrorItemData>>
    val navigation: LiveData<ResultScreenData>
    val bannerState: LiveData<AutoPaymentResult>
    val loading: LiveData<Boolean>
    val dismissable: LiveData<Boolean>

    fun onStart()
    fun onClose()
    fun onButtonClick(buttonType: ResultButton)
    fun showBanner(banner: ServiceItem)
    fun hideBanner(banner: ServiceItem)
}
