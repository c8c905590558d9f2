package app.paytools

import app.livedata.SingleLiveEvent
import payment.model2.PaymentData

/** The change-payment-tool screen: the tools offered and the user's choice among them. */
internal interface PaymentToolsViewModel {
    val paymentToolsLiveData: SingleLiveEvent<PaymentData>

    fun onStart()

    fun onViewDestroyed()

    fun onCloseClicked()

    fun onBackClicked()

    fun onItemSelected(position: Int)
}
