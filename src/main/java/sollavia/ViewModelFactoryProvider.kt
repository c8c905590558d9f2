/*
 * Builds the view model factory from the six payment dependencies, so callers such as the fragment
 * never construct ViewModelFactory themselves.
 */
package sollavia

import payment9.AutoPaymentController
import payment9.PaySdkView
import payment9.PaymentFlowRepository
import payment9.PaymentView
import payment9.RefillChecker
import payment9.ResultMessageProvider

internal object ViewModelFactoryProvider {
    fun createFactory(
        paymentConfirmUseCase: PaymentFlowRepository,
        analyticsUseCase: PaySdkView,
        successResultScreenVisible: RefillChecker,
        resultMessageUseCase: ResultMessageProvider,
        autoPaymentRegisterUseCase: AutoPaymentController,
        metricPushEvent: PaymentView
    ): ViewModelFactory {
        // The arguments are passed in the same order as the factory's constructor parameters; a
        // new factory is returned on every call.
        return ViewModelFactory(
            paymentConfirmUseCase,
            analyticsUseCase,
            successResultScreenVisible,
            resultMessageUseCase,
            autoPaymentRegisterUseCase,
            metricPushEvent
        )
    }
}
