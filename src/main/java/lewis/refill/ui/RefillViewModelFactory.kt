/*
 * Creates the refill view model for AndroidX ViewModelProvider. It keeps the eight dependencies
 * given at construction and passes them, in the same order, to LewisRefillFragmentViewModelImpl
 * when that class is requested. Each create call builds a new instance, and the provider decides
 * whether to reuse it.
 */
package lewis.refill.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.session3.SessionManager

import payment.methods.PaymentToolState
import payment.methods.PaymentToolsSource
import payment.methods.ServiceParamsSender

import payment9.PaySdkView
import payment9.PaymentStateStore
import payment9.PaymentView
import payment9.ResultMessageProvider

import ru.telvolin.paysdk.presentation.pay.lewis.LewisRefillFragmentViewModelImpl

internal class RefillViewModelFactory(
    private val paymenttoolsUseCase: PaymentToolsSource,
    private val serviceParamsUseCase: ServiceParamsSender,
    private val shareDataRepository: SessionManager,
    private val paymentToolUseCase: PaymentToolState,
    private val resultMessageUseCase: ResultMessageProvider,
    private val paymentScenarioUseCase: PaymentStateStore,
    private val analyticsUseCase: PaySdkView,
    private val metricPushEvent: PaymentView,
) : ViewModelProvider.Factory {

    /**
     * A requested class that fails the check below makes create throw IllegalArgumentException
     * rather than return anything.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        when {
            // isAssignableFrom is true when modelClass is LewisRefillFragmentViewModelImpl or one
            // of its supertypes, so a request by a supertype also gets this implementation.
            modelClass.isAssignableFrom(LewisRefillFragmentViewModelImpl::class.java) -> {
                // The unchecked cast to T holds because the branch check ensures T is this
                // implementation or a supertype of it.
                LewisRefillFragmentViewModelImpl(
                    paymenttoolsUseCase,
                    serviceParamsUseCase,
                    shareDataRepository,
                    paymentToolUseCase,
                    resultMessageUseCase,
                    paymentScenarioUseCase,
                    analyticsUseCase,
                    metricPushEvent,
                ) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel Class")
        }
}
