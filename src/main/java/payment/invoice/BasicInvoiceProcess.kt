package payment.invoice

import app.payment.api.PaymentApi
import app.payment.page.PaymentPage
import payment9.PaymentParamsFactory
import pd.g_2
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

    override fun startInvoicing(): g_2<PaymentPage> =
        g_2
            .r(Unit)
            .m {
                paySdkCoreRepository
                    .getPaymentResult(
                        sessionId = shareDataRepository.sharedData.topUpLewisInfo?.sessionId!!,
                        body = paymentProcessBuilderUseCase
                            .buildParams(
                                paymentMethodTool = shareDataRepository
                                    .sharedData
                                    .topUpLewisInfo
                                    ?.paymentMethodTool!!,
                                deviceInfo = null
                            )
                    )
                    .m()
            }

            .i {
                shareDataRepository.clearErrorDomainModel()
            }
            .relayOnError {
                shareDataRepository.setErrorDomainModel(it.payError)
            }
            .s {
                shareDataRepository.sharedData.topUpLewisInfo
                    ?.paymentMethodTool
                    ?.sbp
                    ?.setSbpUrl(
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
            ?.setSbpUrl(null)
    }
}
