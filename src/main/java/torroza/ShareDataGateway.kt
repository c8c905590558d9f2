/*
 * Implements CheckoutHost by reading and changing fields of sharedData.paymentState held by the
 * session manager. Getters return single fields of that state, while refresh, close and retry each
 * clear or set one field.
 */
package torroza

import app.session3.SessionManager
import payment3.CardData
import payment7.PaymentMethodTool
import payment8.PaymentProduct

internal class ShareDataGateway(private val shareDataRepository: SessionManager) : CheckoutHost {
	override fun getPaymentInfo(): CardData? =
		shareDataRepository.sharedData.paymentState.emvCardData

	override fun getCardInfo(): PaymentProduct? =
		shareDataRepository.sharedData.paymentState.cardInfo

	override fun getSubscriptionInfo(): PaymentMethodTool? =
		shareDataRepository.sharedData.paymentState.currentPaymentTool

	override fun isAgreementChecked(): Boolean
		{
			val paymentData = shareDataRepository.sharedData.paymentState.paymentMethods
			// Returns true only when exactly one tool exists; if paymentMethods or paymentTools is
			// null, the comparison is null == 1 and gives false.
			return paymentData?.paymentTools?.size == 1
		}

	override fun refresh() {
		shareDataRepository.sharedData.paymentState.emvCardData = null
	}

	override fun close() {
		// Does nothing when there is no current payment tool.
		getSubscriptionInfo()?.isToolTipShowed = true
	}

	override fun retry() {
        val paymentState = shareDataRepository.sharedData.paymentState
        paymentState.cardInfo = null
    }
}
