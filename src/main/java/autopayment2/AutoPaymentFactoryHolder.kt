/*
 * Builds an AutoPaymentViewModelFactory by passing the five given collaborators straight through,
 * in the same order, so callers need not call the internal factory's constructor themselves.
 */
package autopayment2

import payment9.AutoPaymentController
import payment9.LimitsProvider
import payment9.PaySdkView
import payment9.PaymentView
import payment9.ResultMessageProvider

internal object AutoPaymentFactoryHolder {
    fun createFactory(
        autoPaymentUseCase: LimitsProvider,
        autoPaymentRegisterUseCase: AutoPaymentController,
        resultMessageUseCase: ResultMessageProvider,
        analyticsUseCase: PaySdkView,
        metricPushEvent: PaymentView
    ) = AutoPaymentViewModelFactory(
        autoPaymentUseCase,
        autoPaymentRegisterUseCase,
        resultMessageUseCase,
        analyticsUseCase,
        metricPushEvent
    )
}
