package payment.methods

import app.session3.SessionManager
import payment7.PaymentMethodTool

class PaymentToolStateImpl(private val shareDataRepository: SessionManager) : PaymentToolState {

    override fun getSelectedPaymentTool(): PaymentMethodTool? {
        return shareDataRepository.getSharedData().getPaymentState().getCurrentPaymentTool()
    }

    override fun hasSingleTool(): Boolean {
        return shareDataRepository.getSharedData().getPaymentState().getPaymentMethods()?.paymentTools?.size == 1
    }
}
