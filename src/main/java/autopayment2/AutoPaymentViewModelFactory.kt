/*
 * Lets ViewModelProvider build AutoPaymentFragmentViewModelImpl from the five collaborators held
 * in its constructor, so the view model gets them without a no-argument constructor.
 */
package autopayment2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.telvolin.paysdk.presentation.autopayment.AutoPaymentFragmentViewModelImpl
import payment9.AutoPaymentController
import payment9.LimitsProvider
import payment9.PaySdkView
import payment9.PaymentView
import payment9.ResultMessageProvider

internal class AutoPaymentViewModelFactory(
    private val autoPaymentUseCase: LimitsProvider,
    private val autoPaymentRegisterUseCase: AutoPaymentController,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaySdkView,
    private val metricPushEvent: PaymentView
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom passes when the requested class is the implementation or any supertype
        // of it, so asking for ViewModel itself also returns this implementation.
        if (modelClass.isAssignableFrom(AutoPaymentFragmentViewModelImpl::class.java)) {
            // The cast to T is unchecked, but the check above ensures T is a supertype of the
            // created object.
            return AutoPaymentFragmentViewModelImpl(
                autoPaymentUseCase,
                autoPaymentRegisterUseCase,
                resultMessageUseCase,
                analyticsUseCase,
                metricPushEvent
            ) as T
        } else {
            // Any other requested class fails at once instead of returning an object of the wrong
            // type.
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
