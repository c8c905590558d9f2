/*
 * createFactory passes its five arguments unchanged and in the same order to a new
 * ServiceRootViewModelFactory. Every call returns a separate factory, and nothing is cached in
 * this object between calls.
 */
package app.paysdk.service

import payment9.PaySdkView
import payment9.PaymentSessionInfo
import payment9.PaymentView
import payment9.ServiceFlowFactory
import payment9.ServicesContract as ServicesRepository

object ServiceRootViewModelFactoryProvider {
    fun createFactory(
        serviceAccountUseCase: PaymentSessionInfo,
        simpleServicesUseCase: ServicesRepository,
        analyticsUseCase: PaySdkView,
        servicesDescriptionInfoUseCase: ServiceFlowFactory,
        metricPushEvent: PaymentView
    ): ServiceRootViewModelFactory {
        return ServiceRootViewModelFactory(
            serviceAccountUseCase,
            simpleServicesUseCase,
            analyticsUseCase,
            servicesDescriptionInfoUseCase,
            metricPushEvent
        )
    }
}
