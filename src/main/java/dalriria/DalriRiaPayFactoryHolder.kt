/*
 * Assembles the factory for the DalriRia payment status view model from the PaySdk instance. Four
 * helpers share its paymentManager, and its analytics, component and storage are passed in
 * directly.
 */
package dalriria

import payment.invoice.PaymentSourceImpl
import payment.status.ActionStateProviderImpl
import payment.status.PaymentStatusHandlerImpl
import ru.telvolin.paysdk.PaySdk
import payment9.PaymentResultBuilder
import payment9.RefillCheckerImpl

internal object DalriRiaPayFactoryHolder {
    fun createFactory(): DalriRiaPayViewModelFactory {
        // obtain() is called again for each argument rather than kept in a local, so every value
        // comes from whatever instance it returns at that moment.
        val paySdk = PaySdk
        return DalriRiaPayViewModelFactory(
            PaymentStatusHandlerImpl(
                paySdkCoreRepository = paySdk.obtain().analytics,
                shareDataRepository = paySdk.obtain().paymentManager
            ),
            ActionStateProviderImpl(
                shareDataRepository = paySdk.obtain().paymentManager
            ),
            RefillCheckerImpl(paySdk.obtain().paymentManager),
            PaymentSourceImpl(paySdk.obtain().paymentManager),
            PaymentResultBuilder(paySdk.obtain().paymentManager),
            paySdk.obtain().component,
            paySdk.obtain().storage
        )
    }
}
