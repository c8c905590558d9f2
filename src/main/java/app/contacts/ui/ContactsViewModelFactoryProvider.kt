/*
 * Exposes a single function that builds a ContactsViewModelFactory, so callers need not call its
 * constructor directly.
 */
package app.contacts.ui

import payment9.PaySdkView
import payment9.PaymentView
import payment9.ServicesContract as ServicesRepository

public object ContactsViewModelFactoryProvider {
    public fun createContactsViewModelFactory(
        simpleServicesUseCase: ServicesRepository,
        analyticsUseCase: PaySdkView,
        metricPushEvent: PaymentView
    ): ContactsViewModelFactory {
        return ContactsViewModelFactory(simpleServicesUseCase, analyticsUseCase, metricPushEvent)
    }
}
