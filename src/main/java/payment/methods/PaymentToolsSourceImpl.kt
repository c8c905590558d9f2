package payment.methods

import app.session3.SessionManager
import payment.model2.PaymentData
import payment3.PaymentState
import payment7.CardType
import payment7.PaymentMethodTool
import payment7.PaymentMethodType
import reactive.Observable

class PaymentToolsSourceImpl(private val shareDataRepository: SessionManager) : PaymentToolsSource {

    val paymentInfo: PaymentState
        get() = shareDataRepository.getSharedData().getPaymentState()

    override fun observePaymentTools(): Observable<PaymentData?> {
        return Observable.just(Unit).map {
            // Only the SBP payment tool is offered
            val paymentMethodTool = PaymentMethodTool(
                complexType = PaymentMethodType.SBP,
                complexTypeStr = PaymentMethodType.SBP.value,
                cardType = CardType.SBP
            )
            PaymentData(mutableListOf(paymentMethodTool), null).also {
                if (it.paymentTools.size > 1) {
                    it.paymentTools.sortWith(PaymentToolComparator())
                }
                shareDataRepository.getSharedData().getPaymentState().setPaymentMethods(it)
                selectDefaultTool()
            }
        }
    }

    private class PaymentToolComparator : Comparator<PaymentMethodTool> {
        override fun compare(a: PaymentMethodTool, b: PaymentMethodTool): Int {
            return compareValues(a.order, b.order)
        }
    }

    private fun selectDefaultTool() {
        val state = paymentInfo
        if (state.getCurrentPaymentTool() == null) {
            state.setCurrentPaymentTool(
                state.getPaymentMethods()
                    ?.paymentTools
                    ?.firstOrNull { it.isSelected }
            )
            if (state.getCurrentPaymentTool() == null) {
                val first = state.getPaymentMethods()
                    ?.paymentTools
                    ?.firstOrNull()
                if (first != null) {
                    first.isSelected = true
                    state.setCurrentPaymentTool(first)
                }
            }
        }
    }
}
