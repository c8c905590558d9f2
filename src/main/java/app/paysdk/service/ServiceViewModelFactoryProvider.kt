/*
 * createFactory passes its four arguments unchanged and in the same order to a new
 * ServiceViewModelFactory, and each call returns a separate factory.
 */
package app.paysdk.service

import payment9.PaySdkView
import payment9.PaymentView
import payment9.ServiceFlowFactory
import payment9.ServicesContract as ServicesRepository

object ServiceViewModelFactoryProvider {
    fun createFactory(
        simpleServicesUseCase: ServicesRepository,
        analyticsUseCase: PaySdkView,
        servicesDescriptionInfoUseCase: ServiceFlowFactory,
        metricPushEvent: PaymentView
    ): ServiceViewModelFactory {
        return ServiceViewModelFactory(
            simpleServicesUseCase,
            analyticsUseCase,
            servicesDescriptionInfoUseCase,
            metricPushEvent
        )
    }
}
