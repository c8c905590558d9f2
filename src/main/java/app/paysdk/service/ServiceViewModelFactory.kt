/*
 * Creates the phone or the bill service view model from four shared dependencies. The choice
 * depends on the class ViewModelProvider asks for, and both implementations receive the same four
 * fields in the same order.
 */
package app.paysdk.service

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment9.PaySdkView
import payment9.PaymentView
import payment9.ServiceFlowFactory
import payment9.ServicesContract as ServicesRepository
import ru.telvolin.paysdk.presentation.service.ServiceBillFragmentViewModelImpl
import ru.telvolin.paysdk.presentation.service.ServicePhoneFragmentViewModelImpl
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel

class ServiceViewModelFactory(
    private val simpleServicesUseCase: ServicesRepository,
    private val analyticsUseCase: PaySdkView,
    private val servicesDescriptionInfoUseCase: ServiceFlowFactory,
    private val metricPushEvent: PaymentView
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The branches are checked in order. A class that is a supertype of both implementations,
        // such as ViewModel, matches the phone branch first and never reaches the bill branch.
        return when {
            modelClass.isAssignableFrom(ServicePhoneFragmentViewModelImpl::class.java) -> {
                ServicePhoneFragmentViewModelImpl(
                    simpleServicesUseCase,
                    analyticsUseCase,
                    servicesDescriptionInfoUseCase,
                    metricPushEvent
                )
            }
            modelClass.isAssignableFrom(ServiceBillFragmentViewModelImpl::class.java) -> {
                ServiceBillFragmentViewModelImpl(
                    simpleServicesUseCase,
                    analyticsUseCase,
                    servicesDescriptionInfoUseCase,
                    metricPushEvent
                )
            }
            else -> {
                throw IllegalArgumentException("Unknown ViewModel Class")
            }
        } as PaySdkBaseViewModel as T
    }
}
