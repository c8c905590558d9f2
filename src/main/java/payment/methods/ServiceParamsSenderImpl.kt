/*
 * Confirms a payment through the payment API and fills any null argument from the session
 * manager's shared data. The Single returned by confirmPayment is passed back to the caller
 * through an identity map.
 */
package payment.methods

import app.autopay.state.AutoPaymentScreenState
import app.payment.api.PaymentApi
import app.session3.SessionManager
import java.math.BigDecimal
import payment9.getSessionId
import payment9.getSharedData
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
        // Fallbacks: the session id comes from getSessionId. The id comes from the shared service
        // params, or an empty string. The amount is the shared amount converted with toString. The
        // params are a phone and cardId map in which missing values become empty strings. A
        // non-null cardInfo replaces that whole map and is not merged with it.
        val serviceParams = paySdkCoreRepository.confirmPayment(
            sessionIdHeader = sessionId ?: shareDataRepository.getSessionId(),
            id = serviceId ?: shareDataRepository.getSharedData().getServiceParams()?.id ?: "",
            amount = amount?.toString() ?: shareDataRepository.getSharedData().amount.toString(),
            params = cardInfo ?: mapOf(
                "phone" to (shareDataRepository.getSharedData().topUpLewisInfo?.phone ?: ""),
                "cardId" to (shareDataRepository.getSharedData().topUpLewisInfo?.cardId ?: "")
            )
        )
        return serviceParams.map { data -> data }
    }
}
