/*
 * Builds a FiscalDeliveryViewModelFactory by handing the three dependencies straight through by
 * name; FiscalDeliveryFragment calls it from onCreate.
 */
package app.fiscal

import payment9.PaySdkView
import payment9.PaymentCheckHandler
import payment9.PaymentView

object FiscalDeliveryFactoryProvider {
    fun createFactory(
        fiscalDeliveryUseCase: PaymentCheckHandler,
        analyticsUseCase: PaySdkView,
        metricPushEvent: PaymentView
    ) = FiscalDeliveryViewModelFactory(
        fiscalDeliveryUseCase = fiscalDeliveryUseCase,
        analyticsUseCase = analyticsUseCase,
        metricPushEvent = metricPushEvent
    )
}
