/*
 * Supplies ViewModelProvider with a factory that can build only SollaViaFragmentViewModelImpl. It
 * keeps the six payment dependencies it was given and passes them to that constructor in
 * declaration order. Asking it for any other class fails.
 */
package sollavia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.telvolin.paysdk.presentation.sollavia.SollaViaFragmentViewModelImpl
import payment9.AutoPaymentController
import payment9.PaySdkView
import payment9.PaymentFlowRepository
import payment9.PaymentView
import payment9.RefillChecker
import payment9.ResultMessageProvider

internal class ViewModelFactory(
    private val paymentConfirmUseCase: PaymentFlowRepository,
    private val analyticsUseCase: PaySdkView,
    private val successResultScreenVisible: RefillChecker,
    private val resultMessageUseCase: ResultMessageProvider,
    private val autoPaymentRegisterUseCase: AutoPaymentController,
    private val metricPushEvent: PaymentView
) : ViewModelProvider.Factory {
    /**
     * The cast to T is unchecked at runtime; the isAssignableFrom test is what ensures an Impl
     * instance fits the requested type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            // Also matches any supertype of the Impl that was asked for, e.g.
            // ViewModel::class.java, and returns an Impl in that case too.
            modelClass.isAssignableFrom(SollaViaFragmentViewModelImpl::class.java) -> {
                return SollaViaFragmentViewModelImpl(
                    paymentConfirmUseCase,
                    analyticsUseCase,
                    successResultScreenVisible,
                    resultMessageUseCase,
                    autoPaymentRegisterUseCase,
                    metricPushEvent
                ) as T
            }

            else -> throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
