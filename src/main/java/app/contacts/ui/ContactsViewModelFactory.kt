/*
 * ViewModelProvider.Factory that builds ContactsViewModelImpl from the three dependencies it is
 * given at construction.
 */
package app.contacts.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment9.PaySdkView
import payment9.PaymentView
import payment9.ServicesContract as ServicesRepository
import ru.telvolin.paysdk.presentation.service.contacts.ContactsViewModelImpl

public class ContactsViewModelFactory(
    private val simpleServicesUseCase: ServicesRepository,
    private val analyticsUseCase: PaySdkView,
    private val metricPushEvent: PaymentView
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is ContactsViewModelImpl or any supertype of
        // it, so a request for ViewModel itself also gets this implementation; the cast to T is
        // unchecked.
        return if (modelClass.isAssignableFrom(ContactsViewModelImpl::class.java)) {
            ContactsViewModelImpl(simpleServicesUseCase, analyticsUseCase, metricPushEvent) as T
        } else {
            // Any unrelated class fails at creation time rather than returning a wrong type.
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
