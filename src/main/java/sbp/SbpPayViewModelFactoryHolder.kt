/*
 * Builds an SbpPayViewModelFactory by hand from the PaySdk singleton's analytics, paymentManager,
 * storage and component. Each createFactory call creates fresh repository, params and
 * invoice-process objects, so separate factories share only what PaySdk.obtain() returns.
 */
package sbp

import payment.invoice.BasicInvoiceProcess
import payment.invoice.InvoiceProcessImpl
import payment.invoice.PaymentSourceImpl
import payment.methods.ServiceParamsSenderImpl
import payment9.DefaultPaymentParamsFactory
import payment9.DefaultServicesParamsMapper
import payment9.PaymentConfigProvider
import payment9.ServiceParamsRepositoryImpl
import payment9.SessionPaymentsRepository

import ru.telvolin.paysdk.PaySdk

/**
 * Holds no state, and factories are not cached, so every call returns a new one.
 */
internal object SbpPayViewModelFactoryHolder {
    fun createFactory(): SbpPayViewModelFactory {
        // Position decides the role: InvoiceProcessImpl fills invoiceCreateUseCase,
        // BasicInvoiceProcess fills topUpLewisInvoiceCreateUseCase, storage becomes
        // metricPushEvent and component becomes analyticsUseCase.
        return SbpPayViewModelFactory(
            SessionPaymentsRepository(
                PaySdk.obtain().analytics,
                PaySdk.obtain().paymentManager
            ),
            InvoiceProcessImpl(
                PaySdk.obtain().analytics,
                PaySdk.obtain().paymentManager,
                DefaultPaymentParamsFactory(),
                ServiceParamsRepositoryImpl(
                    PaySdk.obtain().analytics,
                    PaySdk.obtain().paymentManager,
                    DefaultServicesParamsMapper()
                ),
                ServiceParamsSenderImpl(
                    PaySdk.obtain().analytics,
                    PaySdk.obtain().paymentManager
                )
            ),
            BasicInvoiceProcess(
                PaySdk.obtain().analytics,
                PaySdk.obtain().paymentManager,
                DefaultPaymentParamsFactory()
            ),
            PaymentConfigProvider(PaySdk.obtain().paymentManager),
            PaymentSourceImpl(PaySdk.obtain().paymentManager),
            PaySdk.obtain().storage,
            PaySdk.obtain().component
        )
    }
}
