/*
 * ViewModelProvider.Factory that holds seven dependencies and passes them to
 * TopUpLewisStatusPayFragmentViewModelImpl when that class is requested. Every view model it
 * creates receives the same instances, and a request for any class that does not match throws.
 */
package topup.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.session3.SessionManager
import topup.domain.TopUpBalanceUseCase
import payment9.AutoPaymentController
import payment9.LimitsRepository
import payment9.PaySdkView
import payment9.PaymentView
import payment9.SessionDataProvider
import ru.telvolin.paysdk.presentation.topup.TopUpLewisStatusPayFragmentViewModelImpl

/**
 * Factory для создания View Model flow пополнения лицевого счета для Lewis.
 */
internal class TopUpViewModelFactory(
    private val topUpBalanceUseCase: TopUpBalanceUseCase,
    private val paymentProcessUseCase: SessionDataProvider,
    private val serviceParamsUseCase: LimitsRepository,
    private val autoPaymentRegisterUseCase: AutoPaymentController,
    private val shareDataRepository: SessionManager,
    private val analyticsUseCase: PaySdkView,
    private val metricPushEvent: PaymentView,
) : ViewModelProvider.Factory {

    /**
     * The cast to the generic T cannot be checked at runtime because of type erasure, hence the
     * suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // Matches when modelClass is the implementation itself or one of its supertypes, so
            // requesting ViewModel::class.java would also build this implementation.
            modelClass.isAssignableFrom(TopUpLewisStatusPayFragmentViewModelImpl::class.java) ->
                TopUpLewisStatusPayFragmentViewModelImpl(
                    topUpBalanceUseCase = topUpBalanceUseCase,
                    paymentProcessUseCase = paymentProcessUseCase,
                    serviceParamsUseCase = serviceParamsUseCase,
                    autoPaymentRegisterUseCase = autoPaymentRegisterUseCase,
                    shareDataRepository = shareDataRepository,
                    analyticsUseCase = analyticsUseCase,
                    metricPushEvent = metricPushEvent,
                ) as T
            else -> throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
