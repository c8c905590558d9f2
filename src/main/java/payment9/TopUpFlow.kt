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
        val cardId = lewisInfo.cardId!!
        return paySdkCoreRepository
            .getCardInfo(sessionId, cardId)
            .y()
            .d {
                (it.amount >= shareDataRepository.sharedData.requiredAmount!!)
                    .let { enoughTopUp ->
                        if (enoughTopUp) {
                            Single.f(lewisInfo.copy(isNotEnoughBalance = false))
                        } else {
                            Single.f(lewisInfo)
                        }
                    }
            }
            // A failed balance lookup keeps the original info
            .i { Single.f(lewisInfo) }
            .d {
                if (!it.isNotEnoughBalance) {
                    throw PayException(0, ErrorDomainModel.notEnoughBalanceError())
                }
                val serviceToken = it.serviceToken!!
                paySdkCoreRepository
                    .getServiceToken(
                        serviceToken = serviceToken,
                        sessionId = null,
                    )
                    .d { init -> Single.f(it.copy(sessionId = init.sessionId)) }
            }
            .d {
                val sessionId = it.sessionId!!
                paySdkCoreRepository
                    .getServicesParams(sessionId = sessionId, emptyMap())
                    .d { serviceParams ->
                        val services = serviceParams.services
                        if (services.size == 1) {
                            Single.f(it.copy(serviceId = services[0].id))
                        } else {
                            throw PayException(0, ErrorDomainModel.notValidListServicesError())
                        }
                    }
            }
            .d {
                val sessionId = it.sessionId!!
                val serviceId = it.serviceId!!
                val totalToPay = it.topUpAmount.toString()
                val params = mapOf(
                    "phone" to it.phone,
                    "cardId" to (it.cardId ?: ""),
                )
                paySdkCoreRepository
                    .confirmPayment(
                        sessionId = sessionId,
                        serviceId = serviceId,
                        totalToPay = totalToPay,
                        params = params,
                    )
                    .d { _ ->
                        val cardType = CardType.SBP
                        val paymentMethodType = PaymentMethodType.SBP
                        Single.f(
                            it.copy(
                                paymentMethodTool = PaymentMethodTool(
                                    cardType = cardType,
                                    complexType = paymentMethodType,
                                    complexTypeStr = paymentMethodType.value,
                                )
                            )
                        )
                    }
            }
    }
}
