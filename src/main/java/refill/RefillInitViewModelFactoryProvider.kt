/*
 * Gives the fragment a single call for building its view model factory, passing each service
 * through unchanged.
 */
package refill

import app.session3.SessionManager
import payment9.MetricsPusher
import payment9.PaySdkCoreGateway
import payment9.PaySdkView
import payment9.PaymentView
import payment9.ServiceFlowFactory
import payment9.ServicesContract as ServicesRepository
import payment9.SessionHeaderRepository

object RefillInitViewModelFactoryProvider {

    fun createRefillViewModelFactory(
        repository: PaySdkCoreGateway,
        simpleServicesUseCase: ServicesRepository,
        sessionInfoUseCase: SessionHeaderRepository,
        shareDataRepository: SessionManager,
        analyticsUseCase: PaySdkView,
        servicesDescriptionInfoUseCase: ServiceFlowFactory,
        metricPushEvent: PaymentView,
        sharedMetricsUseCase: MetricsPusher
    ): RefillInitViewModelFactory {
        // Named arguments keep the eight same-shaped parameters from being swapped. Note that
        // repository is passed on as simpleInitRefillUseCase.
        return RefillInitViewModelFactory(
            simpleInitRefillUseCase = repository,
            simpleServicesUseCase = simpleServicesUseCase,
            sessionInfoUseCase = sessionInfoUseCase,
            shareDataRepository = shareDataRepository,
            analyticsUseCase = analyticsUseCase,
            servicesDescriptionInfoUseCase = servicesDescriptionInfoUseCase,
            metricPushEvent = metricPushEvent,
            sharedMetricsUseCase = sharedMetricsUseCase
        )
    }
}
