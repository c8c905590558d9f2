/*
 * Reads payment tool state from the session manager's shared data on every call and keeps no copy
 * of its own.
 */
package payment.methods

import app.session3.SessionManager
import payment7.PaymentMethodTool

class PaymentToolStateImpl(private val shareDataRepository: SessionManager) : PaymentToolState {

    override fun getSelectedPaymentTool(): PaymentMethodTool? {
        return shareDataRepository.sharedData.paymentState.currentPaymentTool
    }

    override fun hasSingleTool(): Boolean {
        // Returns false when the methods or the tool list is null, because a null size never
        // equals 1.
        return shareDataRepository.sharedData.paymentState.paymentMethods?.paymentTools?.size == 1
    }
}
