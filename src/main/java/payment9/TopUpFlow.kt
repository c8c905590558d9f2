/*
 * Tops up a session when a card may lack funds. It checks the card balance, exchanges the service
 * token for a new session, resolves that session's single service, confirms the payment and
 * attaches an SBP payment method. Each step copies TopUpLewisInfo forward.
 */
package payment9

import app.payerror.PayException
import app.payment.api.PaymentApi
import app.session3.SessionManager
import payment3.TopUpLewisInfo
import payment7.CardType
import payment7.ErrorDomainModel
import payment7.PaymentMethodTool
import payment7.PaymentMethodType
import io.reactivex.rxjava3.core.Single

internal class TopUpFlow(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager,
) : LewisInfoRepository {

    override fun fetchLewisInfo(lewisInfo: TopUpLewisInfo): Single<TopUpLewisInfo> {
        val sessionId = shareDataRepository.sessionId
        // The !! on cardId runs before subscription, so a missing card id throws at call time
        // rather than through the returned Single.
        val cardId = lewisInfo.cardId!!
        return paySdkCoreRepository
            .getCardInfo(sessionId, cardId)
            .firstOrError()
            .flatMap {
                (it.amount >= shareDataRepository.sharedData.amount!!)
                    .let { enoughTopUp ->
                        if (enoughTopUp) {
                            // For example, a card amount of 500 against a session amount of 300
                            // marks the balance as sufficient, while 200 against 300 leaves the
                            // incoming flag unchanged.
                            Single.just(lewisInfo.copy(isNotEnoughBalance = false))
                        } else {
                            Single.just(lewisInfo)
                        }
                    }
            }
            // A failed balance lookup keeps the original info
            .onErrorResumeNext { Single.just(lewisInfo) }
            .flatMap {
                // A sufficient balance, whether set above or passed in, ends the chain with a
                // success-coded PayException instead of a value, so callers see it in their error
                // handler.
                if (!it.isNotEnoughBalance) {
                    throw PayException(0, ErrorDomainModel.successBalanceReturn())
                }
                val serviceToken = it.serviceToken!!
                paySdkCoreRepository
                    .getServiceToken(
                        serviceToken = serviceToken,
                        ssoTokenId = null,
                    )
                    .flatMap { init -> Single.just(it.copy(sessionId = init.sessionId)) }
            }
            .flatMap {
                val sessionId = it.sessionId!!
                paySdkCoreRepository
                    .getServicesParams(sessionIdHeader = sessionId, emptyMap())
                    .flatMap { serviceParams ->
                        val services = serviceParams.services
                        // Zero or several services cannot be chosen between, so only exactly one
                        // service lets the top-up continue.
                        if (services.size == 1) {
                            Single.just(it.copy(serviceId = services[0].id))
                        } else {
                            throw PayException(0, ErrorDomainModel.unknownError())
                        }
                    }
            }
            .flatMap {
                val sessionId = it.sessionId!!
                val serviceId = it.serviceId!!
                // The amount is sent as topUpAmount rendered as a string, and a null cardId is
                // sent as an empty string.
                val totalToPay = it.topUpAmount.toString()
                val params = mapOf(
                    "phone" to it.phone,
                    "cardId" to (it.cardId ?: ""),
                )
                paySdkCoreRepository
                    .confirmPayment(
                        sessionIdHeader = sessionId,
                        id = serviceId,
                        amount = totalToPay,
                        params = params,
                    )
                    .flatMap { _ ->
                        val cardType = CardType.SBP
                        val paymentMethodType = PaymentMethodType.SBP
                        Single.just(
                            it.copy(
                                paymentMethodTool = PaymentMethodTool(
                                    cardType = cardType,
                                    complexType = paymentMethodType,
                                    complexTypeStr = paymentMethodType.value,
                                    isLoyaltyAvailable = false, isAutoPaymentAvailable = false, isFiscalDeliveryAvailable = false, toolTipText = null,
                                )
                            )
                        )
                    }
            }
    }
}
