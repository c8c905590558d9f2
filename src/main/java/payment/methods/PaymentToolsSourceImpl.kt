/*
 * Builds the list of offered payment tools, stores it in the session manager's shared payment
 * state and picks a default current tool. Each emission of observePaymentTools overwrites
 * paymentMethods in the shared state and then runs selectDefaultTool. That method reads the same
 * state, so the store must happen before the selection. A current tool that is already set is left
 * as it is.
 */
package payment.methods

import app.session3.SessionManager
import payment.model2.PaymentData
import payment3.PaymentState
import payment7.CardType
import payment7.PaymentMethodTool
import payment7.PaymentMethodType
import io.reactivex.rxjava3.core.Observable

class PaymentToolsSourceImpl(private val shareDataRepository: SessionManager) : PaymentToolsSource {

    val paymentInfo: PaymentState
        get() = shareDataRepository.sharedData.paymentState

    override fun observePaymentTools(): Observable<PaymentData> {
        // Mapping over just(Unit) puts off building and storing until subscription, and repeats
        // that work for each subscriber.
        return Observable.just(Unit).map {
            // Only the SBP payment tool is offered
            val paymentMethodTool = PaymentMethodTool(
                complexType = PaymentMethodType.SBP,
                complexTypeStr = PaymentMethodType.SBP.value,
                cardType = CardType.SBP,
                isLoyaltyAvailable = false, isAutoPaymentAvailable = false, isFiscalDeliveryAvailable = false, toolTipText = null
            )
            // The list is mutable so that the in-place sort below can reorder it by ascending
            // order value.
            PaymentData(mutableListOf(paymentMethodTool), null).also {
                if (it.paymentTools.size > 1) {
                    (it.paymentTools as MutableList).sortWith(PaymentToolComparator())
                }
                shareDataRepository.sharedData.paymentState.paymentMethods = it
                selectDefaultTool()
            }
        }
    }

    private class PaymentToolComparator : Comparator<PaymentMethodTool> {
        override fun compare(a: PaymentMethodTool, b: PaymentMethodTool): Int {
            return compareValues(a.order, b.order)
        }
    }

    /**
     * Keeps an existing current tool; otherwise takes the first tool flagged isSelected; otherwise
     * marks the first tool as selected and makes it current. With the single unselected SBP tool,
     * the last branch runs and that tool becomes both selected and current. A null or empty list
     * leaves the current tool null.
     */
    private fun selectDefaultTool() {
        val state = paymentInfo
        if (state.currentPaymentTool == null) {
            state.currentPaymentTool = (
                state.paymentMethods
                    ?.paymentTools
                    ?.firstOrNull { it.isSelected }
            )
            if (state.currentPaymentTool == null) {
                val first = state.paymentMethods
                    ?.paymentTools
                    ?.firstOrNull()
                if (first != null) {
                    first.isSelected = true
                    state.currentPaymentTool = first
                }
            }
        }
    }
}
