/*
 * Lets ViewModelProvider create DalriRiaPayFragmentViewModelImpl from the seven collaborators that
 * DalriRiaPayFactoryHolder supplies. Each one is passed on in constructor order.
 */
package dalriria

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment.invoice.PaymentSource
import payment.status.ActionStateProvider
import payment.status.PaymentStatusHandler
import ru.telvolin.paysdk.presentation.sbp.status.DalriRiaPayFragmentViewModelImpl
import payment9.PaySdkView
import payment9.PaymentView
import payment9.RefillChecker
import payment9.ResultMessageProvider

internal class DalriRiaPayViewModelFactory(
    private val sbpPayStatusUseCase: PaymentStatusHandler,
    private val sbpPayConfigScreenUseCase: ActionStateProvider,
    private val successResultScreenVisible: RefillChecker,
    private val sbpSessionScenario: PaymentSource,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaySdkView,
    private val metricPushEvent: PaymentView
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts the implementation class or any supertype, so a request for
        // ViewModel also gets this implementation.
        if (modelClass.isAssignableFrom(DalriRiaPayFragmentViewModelImpl::class.java)) {
            // The argument order must match the implementation's constructor, since several
            // parameters could be swapped only if their types allowed it. The cast to T is
            // unchecked but backed by the check above.
            return DalriRiaPayFragmentViewModelImpl(
                sbpPayStatusUseCase,
                sbpPayConfigScreenUseCase,
                successResultScreenVisible,
                sbpSessionScenario,
                resultMessageUseCase,
                analyticsUseCase,
                metricPushEvent
            ) as T
        } else {
            // Any other class is rejected at once rather than returning a wrongly typed view
            // model.
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
