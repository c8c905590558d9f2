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
            sessionId = getSessionId(),
            serviceId = getSharedData().getServiceParams()?.id.orEmpty(),
            amount = getSharedData().getAmount().toString(),
            paramsMap = serviceParamsBuilderUseCase.buildParamsMap(initOptions.prepare())
        ).map { it }
    }
}
