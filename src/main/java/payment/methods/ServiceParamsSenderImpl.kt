package payment.methods

import app.autopay.state.AutoPaymentScreenState
import app.payment.api.PaymentApi
import app.session3.SessionManager
import payment9.getSessionId
import java.math.BigDecimal
import io.reactivex.rxjava3.core.Single

class ServiceParamsSenderImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager
) : ServiceParamsSender {

    override fun sendServiceParams(
        sessionId: String?,
        serviceId: String?,
        amount: BigDecimal?,
        cardInfo: Map<String, String>?
    ): Single<AutoPaymentScreenState> {
        val serviceParams = paySdkCoreRepository.confirmPayment(
            sessionIdHeader = sessionId ?: shareDataRepository.getSessionId(),
            id = serviceId ?: shareDataRepository.sharedData.servicesParams?.id ?: "",
            amount = amount?.toString() ?: shareDataRepository.sharedData.amount.toString(),
            params = cardInfo ?: mapOf(
                "phone" to (shareDataRepository.sharedData.topUpLewisInfo?.phone ?: ""),
                "cardId" to (shareDataRepository.sharedData.topUpLewisInfo?.cardId ?: "")
            )

        )
        return serviceParams.map { data -> data }
    }
}
