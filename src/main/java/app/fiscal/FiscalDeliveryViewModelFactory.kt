/*
 * Builds CheckFragmentViewModelImpl for a ViewModelProvider, passing the three injected
 * dependencies to it in constructor order.
 */
package app.fiscal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment9.PaySdkView
import payment9.PaymentCheckHandler
import payment9.PaymentView
import ru.telvolin.paysdk.presentation.check.CheckFragmentViewModelImpl

class FiscalDeliveryViewModelFactory(
    private val fiscalDeliveryUseCase: PaymentCheckHandler,
    private val analyticsUseCase: PaySdkView,
    private val metricPushEvent: PaymentView
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts only a requested class that CheckFragmentViewModelImpl can be assigned to,
        // meaning that class or one of its supertypes; any other class throws.
        if (!modelClass.isAssignableFrom(CheckFragmentViewModelImpl::class.java)) throw IllegalArgumentException("Unknown ViewModel Class")
        return CheckFragmentViewModelImpl(
            fiscalDeliveryUseCase,
            analyticsUseCase,
            metricPushEvent
        ) as T
    }
}
