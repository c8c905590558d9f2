/*
 * Requests a payment page for the general payment flow, using the current payment tool, session id
 * and fiscal data from the session manager. For REFILL and REFILL_LEWIS scenarios, a limits or
 * service-params request runs first and its result is discarded; any other scenario goes straight
 * to getPaymentResult. On subscribe the stored error is cleared, a failure's payError is recorded,
 * and a successful page URL is kept on the current payment tool for invoiceId until reset.
 */
package payment.invoice

import app.payment.api.PaymentApi
import payment.methods.ServiceParamsSender
import app.payment.page.PaymentPage
import payment9.LimitsRepository
import payment9.PaymentParamsFactory
import io.reactivex.rxjava3.core.Single
import payment9.setErrorDomainModel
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
            .paymentState
            .currentPaymentTool
            ?.sbp
            ?.sbpUrl

    override fun startInvoicing(): Single<PaymentPage> =
        Single.just(shareDataRepository.sharedData.scenarioType)
            .flatMap {
                // Для пополнения сначала отправляем параметры сервиса
                when (it) {
                    REFILL -> serviceParamsUseCase.getLimits().map { Unit }
                    REFILL_LEWIS -> lewisServiceParamsUseCase.sendServiceParams().map { Unit }
                    else -> Single.just(Unit)
                }
            }
            .flatMap {
                // If currentPaymentTool is null, !! throws inside this mapper and the Single fails
                // without calling the payment API.
                val sessionId = shareDataRepository.sessionId
                val paymentParams = paymentProcessBuilderUseCase.buildParams(
                    method = shareDataRepository
                        .sharedData
                        .paymentState
                        .currentPaymentTool!!,
                    fiscalData = shareDataRepository.sharedData.fiscalData
                )
                paySdkCoreRepository
                    .getPaymentResult(
                        sessionIdHeader = sessionId,
                        paymentProcessDomainModel = paymentParams
                    )
            }.doOnSubscribe {
                shareDataRepository.clearErrorDomainModel()
            }
            .relayOnError {
                shareDataRepository.setErrorDomainModel(it.payError)
            }
            .map {
                // Stores the page URL for invoiceId; this is skipped if the tool or its sbp is
                // null.
                shareDataRepository.sharedData.paymentState.currentPaymentTool?.sbp?.sbpUrl = (
                    it.paymentPageUrl
                )
                it
            }

    override fun reset() {
        shareDataRepository.sharedData.paymentState.currentPaymentTool?.sbp?.sbpUrl = null
    }
}
