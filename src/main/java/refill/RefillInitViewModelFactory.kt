/*
 * Builds the view model for the refill init screen by handing eight injected services to the SDK's
 * SimpleInitFragmentViewModelImpl.
 */
package refill

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.session3.SessionManager
import ru.telvolin.paysdk.presentation.init.SimpleInitFragmentViewModelImpl
import payment9.MetricsPusher
import payment9.PaySdkCoreGateway
import payment9.PaySdkView
import payment9.PaymentView
import payment9.ServiceFlowFactory
import payment9.ServicesContract as ServicesRepository
import payment9.SessionHeaderRepository

/**
 * Holds the dependencies until ViewModelProvider asks for an instance, which happens once per
 * scope.
 */
class RefillInitViewModelFactory(
    private val simpleInitRefillUseCase: PaySdkCoreGateway,
    private val simpleServicesUseCase: ServicesRepository,
    private val sessionInfoUseCase: SessionHeaderRepository,
    private val shareDataRepository: SessionManager,
    private val analyticsUseCase: PaySdkView,
    private val servicesDescriptionInfoUseCase: ServiceFlowFactory,
    private val metricPushEvent: PaymentView,
    private val sharedMetricsUseCase: MetricsPusher
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        if (modelClass.isAssignableFrom(SimpleInitFragmentViewModelImpl::class.java)) {
            SimpleInitFragmentViewModelImpl(
                simpleInitRefillUseCase,
                simpleServicesUseCase,
                sessionInfoUseCase,
                shareDataRepository,
                analyticsUseCase,
                servicesDescriptionInfoUseCase,
                metricPushEvent,
                sharedMetricsUseCase
            ) as T
        } else {
            // Any class that fails the check above ends up here, so the factory serves only one
            // view model type.
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
}
