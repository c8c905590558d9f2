package payment.methods

import app.autopay.state.AutoPaymentScreenState
import app.payment.api.PaymentApi
import app.session3.SessionManager
import java.math.BigDecimal
import reactive.Single

class ServiceParamsSenderImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager
) : ServiceParamsSender {

    override fun sendServiceParams(
        sessionId: String?,
        serviceId: String?,
        amount: BigDecimal?,
        cardInfo: Map<String, String>?
    ): Single<AutoPaymentScreenState?> {
        val serviceParams = paySdkCoreRepository.confirmPayment(
            sessionId = sessionId ?: shareDataRepository.getSessionId(),
            providerId = serviceId ?: shareDataRepository.getSharedData().getServiceInfo()?.id ?: "",
            amount = amount?.toString() ?: shareDataRepository.getSharedData().amount.toString(),
            parameters = cardInfo ?: mapOf(
                "phone" to (shareDataRepository.getCardParams().getValue() ?: ""),
                "cardId" to (shareDataRepository.getCardParams().getValue() ?: "")
            )
        )
        return serviceParams.map { data -> data }
    }
}
