/*
 * Requests a payment page for the top-up flow, using the session and payment tool held in the
 * session's top-up info and passing no fiscal data. startInvoicing clears the stored error on
 * subscribe and records a failure's payError. On success it stores the page URL as the SBP URL,
 * which invoiceId reads back and reset nulls.
 */
package payment.invoice

import app.payment.api.PaymentApi
import app.payment.page.PaymentPage
import payment9.PaymentParamsFactory
import io.reactivex.rxjava3.core.Single
import payment9.setErrorDomainModel
import ixradex.relayOnError
import app.session3.SessionManager

internal class BasicInvoiceProcess(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager,
    private val paymentProcessBuilderUseCase: PaymentParamsFactory
) : InvoiceProcess {

    override val invoiceId: String?
        get() = shareDataRepository
            .sharedData
            .topUpLewisInfo
            ?.paymentMethodTool
            ?.sbp
            ?.sbpUrl

    override fun startInvoicing(): Single<PaymentPage> =
        Single
            .just(Unit)
            .flatMap {
                paySdkCoreRepository
                    .getPaymentResult(
                        sessionIdHeader = shareDataRepository.sharedData.topUpLewisInfo?.sessionId!!,
                        paymentProcessDomainModel = paymentProcessBuilderUseCase
                            .buildParams(
                                method = shareDataRepository
                                    .sharedData
                                    .topUpLewisInfo
                                    ?.paymentMethodTool!!,
                                fiscalData = null
                            )
                    )
            }

            .doOnSubscribe {
                shareDataRepository.clearErrorDomainModel()
            }
            .relayOnError {
                shareDataRepository.setErrorDomainModel(it.payError)
            }
            .map {
                // Safe-call assignment: if any link is null the URL is not stored and invoiceId
                // stays null.
                shareDataRepository.sharedData.topUpLewisInfo
                    ?.paymentMethodTool
                    ?.sbp
                    ?.sbpUrl = (
                        it.paymentPageUrl
                    )
                it
            }

    override fun reset() {
        shareDataRepository
            .sharedData
            .topUpLewisInfo
            ?.paymentMethodTool
            ?.sbp
            ?.sbpUrl = null
    }
}
