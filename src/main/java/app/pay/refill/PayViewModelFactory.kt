/*
 * Supplies the payment view model to the lifecycle library as a ViewModelProvider.Factory. It
 * holds nineteen dependencies passed in at construction and hands them on, in the same positional
 * order, to the PayFragmentViewModelImpl constructor. The factory builds nothing itself except
 * that view model, and the same stored instances are reused on every create call.
 */
package app.pay.refill

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.telvolin.paysdk.presentation.pay.PayFragmentViewModelImpl

internal class PayViewModelFactory(
    private val paymenttoolsUseCase: payment9.PaymentToolRepository,
    private val paymentProcessUseCase: payment9.SessionDataProvider,
    private val serviceParamsUseCase: payment9.LimitsRepository,
    private val autoPaymentUseCase: payment9.LimitsProvider,
    private val autoPaymentRegisterUseCase: payment9.AutoPaymentController,
    private val shareDataRepository: app.session3.SessionManager,
    private val paymentScenarioUseCase: payment9.PaymentStateStore,
    private val analyticsUseCase: payment9.PaySdkView,
    private val paymentToolUseCase: torroza.CheckoutHost,
    private val cashBackUseCase: torroza.CommissionCalculator,
    private val successResultScreenVisible: payment9.RefillChecker,
    private val resultMessageUseCase: payment9.ResultMessageProvider,
    private val fiscalDeliveryUseCase: payment9.PaymentCheckHandler,
    private val cardInfoUseCase: torroza.CardInfoSource,
    private val metricPushEvent: payment9.PaymentView,
    private val topUpLewisUseCase: payment9.LewisInfoRepository,
    private val serviceAccountUseCase: payment9.PaymentSessionInfo,
    private val bannerUseCase: payment9.BannerFilter,
    private val topUpLewisConfigUseCase: payment9.PaymentToolSource
) : ViewModelProvider.Factory {

    /**
     * The cast to the generic T cannot be checked at runtime because of type erasure, hence the
     * suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts PayFragmentViewModelImpl or any supertype of it. For example, a
        // request for ViewModel::class.java also passes and receives the implementation.
        return if (modelClass.isAssignableFrom(PayFragmentViewModelImpl::class.java)) {
            // Arguments are positional, so their order here must match the constructor's parameter
            // order exactly.
            PayFragmentViewModelImpl(
                paymenttoolsUseCase,
                paymentProcessUseCase,
                serviceParamsUseCase,
                autoPaymentUseCase,
                autoPaymentRegisterUseCase,
                shareDataRepository,
                paymentScenarioUseCase,
                analyticsUseCase,
                paymentToolUseCase,
                cashBackUseCase,
                successResultScreenVisible,
                resultMessageUseCase,
                fiscalDeliveryUseCase,
                cardInfoUseCase,
                metricPushEvent,
                topUpLewisUseCase,
                serviceAccountUseCase,
                bannerUseCase,
                topUpLewisConfigUseCase
            ) as T
        } else {
            // Any other requested class, including an unrelated ViewModel, fails here rather than
            // receiving a wrong instance.
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
