/*
 * ViewModelProvider factory that builds the status payment screen's view model from six injected
 * dependencies. It passes them to the constructor in declaration order.
 */
package paysdk.status

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.payment.status.PayStatusProvider
import payment9.PaySdkView
import payment9.PaymentToolRepository
import payment9.PaymentView
import payment9.RefillChecker
import payment9.ResultMessageProvider
import ru.telvolin.paysdk.presentation.status.StatusPayFragmentViewModelImpl

internal class StatusPayViewModelFactory(
    private val statusPayUseCase: PayStatusProvider,
    private val successResultScreenVisible: RefillChecker,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaySdkView,
    private val paymentToolsUseCase: PaymentToolRepository,
    private val metricPushEvent: PaymentView
) : ViewModelProvider.Factory {
    /**
     * The unchecked cast holds because this branch runs only when T is
     * StatusPayFragmentViewModelImpl or one of its supertypes, so the new instance can be assigned
     * to T. Any other requested class throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {

            modelClass.isAssignableFrom(StatusPayFragmentViewModelImpl::class.java) ->
                StatusPayFragmentViewModelImpl(
                    statusPayUseCase,
                    successResultScreenVisible,
                    resultMessageUseCase,
                    analyticsUseCase,
                    paymentToolsUseCase,
                    metricPushEvent
                ) as T

            else -> throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
