package payment.invoice

import app.payment.api.PaymentApi
import payment.methods.ServiceParamsSender
import app.payment.page.PaymentPage
import payment9.LimitsRepository
import payment9.PaymentParamsFactory
import pd.g_2
import ixradex.relayOnError
import app.payment.models.ScenarioType.REFILL
import app.payment.models.ScenarioType.REFILL_LEWIS
import app.session3.SessionManager

internal class InvoiceProcessImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager,
    private val paymentProcessBuilderUseCase: PaymentParamsFactory,
    private val serviceParamsUseCase: LimitsRepository,
    private val lewisServiceParamsUseCase: ServiceParamsSender,
) : InvoiceProcess {

    override val invoiceId: String?
        get() = shareDataRepository
            .sharedData
            .paymentMethodState
            .paymentMethodTool
            ?.sbp
            ?.sbpUrl

    override fun startInvoicing(): g_2<PaymentPage> =
        g_2.r(shareDataRepository.sharedData.scenarioType)
            .m {
                // Для пополнения сначала отправляем параметры сервиса
                when (it) {
                    REFILL -> serviceParamsUseCase.getServiceParams().m()
                    REFILL_LEWIS -> lewisServiceParamsUseCase.sendServiceParams().m()
                    else -> g_2.r(Unit)
                }
            }
            .m {
                val sessionId = shareDataRepository.sessionId
                val paymentParams = paymentProcessBuilderUseCase.buildParams(
                    paymentMethodTool = shareDataRepository
                        .sharedData
                        .paymentMethodState
                        .paymentMethodTool!!,
                    deviceInfo = shareDataRepository.sharedData.deviceInfo
                )
                paySdkCoreRepository
                    .getPaymentResult(
                        sessionId = sessionId,
                        body = paymentParams
                    )
                    .m()
            }.i {
                shareDataRepository.clearErrorDomainModel()
            }
            .relayOnError {
                shareDataRepository.setErrorDomainModel(it.payError)
            }
            .s {
                shareDataRepository.sharedData.paymentMethodState.paymentMethodTool?.sbp?.setSbpUrl(
                    it.paymentPageUrl
                )
                it
            }

    override fun reset() {
        shareDataRepository.sharedData.paymentMethodState.paymentMethodTool?.sbp?.setSbpUrl(null)
    }
}
