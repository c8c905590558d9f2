package torroza

import app.session3.SessionManager
import payment3.CardData
import payment7.PaymentMethodTool
import payment8.PaymentProduct

internal class ShareDataGateway(private val shareDataRepository: SessionManager) : CheckoutHost {
	override val paymentInfo: CardData?
		get() = shareDataRepository.sharedData.paymentState.emvCardData

	override val cardInfo: PaymentProduct?
		get() = shareDataRepository.sharedData.paymentState.cardInfo

	override val subscriptionInfo: PaymentMethodTool?
		get() = shareDataRepository.sharedData.paymentState.currentPaymentTool

	override val isAgreementChecked: Boolean
		get() {
			val paymentData = shareDataRepository.sharedData.paymentState.paymentMethods
			return paymentData?.paymentTools?.size == 1
		}

	override fun refresh() {
		shareDataRepository.sharedData.paymentState.emvCardData = null
	}

	override fun close() {
		subscriptionInfo?.isToolTipShowed = true
	}

	override fun retry() {
        val paymentState = shareDataRepository.sharedData.paymentState
        paymentState.cardInfo = null
    }
}
