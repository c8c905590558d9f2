/*
 * Builds a new RefillViewModelFactory from the object PaySdk.obtain() returns. Its paymentManager
 * is wrapped in five helpers and also passed in directly, next to the SDK component and storage.
 */
package lewis.refill.ui

import payment.methods.PaymentToolStateImpl
import payment.methods.PaymentToolsSourceImpl
import payment.methods.ServiceParamsSenderImpl

import payment9.PaymentConfigProvider
import payment9.PaymentResultBuilder

import ru.telvolin.paysdk.PaySdk

internal object RefillFactoryProvider {

    fun createFactory(): RefillViewModelFactory {
        // Arguments are positional, so their order must match the factory constructor:
        // paymentManager fills shareDataRepository, component fills analyticsUseCase, and storage
        // fills metricPushEvent.
        return RefillViewModelFactory(
            PaymentToolsSourceImpl(PaySdk.obtain().paymentManager),
            ServiceParamsSenderImpl(PaySdk.obtain().analytics, PaySdk.obtain().paymentManager),
            PaySdk.obtain().paymentManager,
            PaymentToolStateImpl(PaySdk.obtain().paymentManager),
            PaymentResultBuilder(PaySdk.obtain().paymentManager),
            PaymentConfigProvider(PaySdk.obtain().paymentManager),
            PaySdk.obtain().component,
            PaySdk.obtain().storage,
        )
    }
}
