/*
 * Supplies the Android ViewModelProvider with SBPPayFragmentViewModelImpl instances built from the
 * seven dependencies given at construction. Only a request for that class, or for a type it can be
 * assigned to, is served; any other class throws.
 */
package sbp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import payment9.PaySdkView
import payment9.PaymentStateStore
import payment9.PaymentView
import payment9.SessionItemsSource
import payment.invoice.InvoiceProcess
import payment.invoice.PaymentSource

import ru.telvolin.paysdk.presentation.sbp.pay.SBPPayFragmentViewModelImpl

internal class SbpPayViewModelFactory(
    private val sbpPayAvailableBanksUseCase: SessionItemsSource,
    private val invoiceCreateUseCase: InvoiceProcess,
    private val topUpLewisInvoiceCreateUseCase: InvoiceProcess,
    private val paymentScenarioUseCase: PaymentStateStore,
    private val sbpSessionScenario: PaymentSource,
    private val metricPushEvent: PaymentView,
    private val analyticsUseCase: PaySdkView
) : ViewModelProvider.Factory {
    /**
     * The unchecked cast holds because it is reached only when modelClass is assignable from
     * SBPPayFragmentViewModelImpl.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A supertype request also passes; for example, asking for ViewModel itself returns the
        // SBP implementation.
        if (modelClass.isAssignableFrom(SBPPayFragmentViewModelImpl::class.java)) {
            // The argument order must match the view model's constructor, since two parameters
            // share the InvoiceProcess type and a swap would still compile.
            return SBPPayFragmentViewModelImpl(
                sbpPayAvailableBanksUseCase,
                invoiceCreateUseCase,
                topUpLewisInvoiceCreateUseCase,
                paymentScenarioUseCase,
                sbpSessionScenario,
                metricPushEvent,
                analyticsUseCase
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
