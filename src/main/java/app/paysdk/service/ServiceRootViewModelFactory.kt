/*
 * Builds the services root view model from five dependencies held as constructor fields.
 * ViewModelProvider calls create with the class the fragment requests, and each call returns a new
 * instance that receives the fields in the order they are declared.
 */
package app.paysdk.service

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment9.PaySdkView
import payment9.PaymentSessionInfo
import payment9.PaymentView
import payment9.ServiceFlowFactory
import payment9.ServicesContract as ServicesRepository
import ru.telvolin.paysdk.presentation.service.ServiceRootFragmentViewModelImpl

class ServiceRootViewModelFactory(
    private val serviceAccountUseCase: PaymentSessionInfo,
    private val simpleServicesUseCase: ServicesRepository,
    private val analyticsUseCase: PaySdkView,
    private val servicesDescriptionInfoUseCase: ServiceFlowFactory,
    private val metricPushEvent: PaymentView
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes when the requested class is the implementation or one of its
        // supertypes, such as ViewModel. Any other class throws IllegalArgumentException, and the
        // cast to T is unchecked.
        if (modelClass.isAssignableFrom(ServiceRootFragmentViewModelImpl::class.java))
            return ServiceRootFragmentViewModelImpl(
                serviceAccountUseCase,
                simpleServicesUseCase,
                analyticsUseCase,
                servicesDescriptionInfoUseCase,
                metricPushEvent
            ) as T
        else throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
