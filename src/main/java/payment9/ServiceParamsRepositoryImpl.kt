/*
 * Gets the auto-payment screen state by confirming a payment for the current session, taking the
 * session id, service id and amount from the session's shared data and first turning the refill
 * options into a params map.
 */
package payment9

import app.autopay.state.AutoPaymentScreenState
import app.payment.api.PaymentApi
import io.reactivex.rxjava3.core.Single
import app.session3.SessionManager

internal class ServiceParamsRepositoryImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager,
    private val serviceParamsBuilderUseCase: ServicesParamsMapper
) : LimitsRepository {

    override fun getLimits(): Single<AutoPaymentScreenState> = with(shareDataRepository) {
        paySdkCoreRepository.confirmPayment(
            sessionIdHeader = getSessionId(),
            id = getSharedData().getServiceParams()?.id.orEmpty(),
            amount = getSharedData().getAmount().toString(),
            params = serviceParamsBuilderUseCase.buildParamsMap(getSharedData().refillServiceOptions)
        ).map { it }
    }
}
