/*
 * Builds the status screen factory and wires every dependency from PaySdk.obtain(). analytics and
 * paymentManager feed several implementations, while component and storage are passed in directly.
 */
package paysdk.status

import app.payment.status.PayStatusProviderImpl
import payment9.PaymentResultBuilder
import payment9.PaymentToolsRepositoryImpl
import payment9.RefillCheckerImpl
import ru.telvolin.paysdk.PaySdk

internal object StatusPayViewModelFactoryProvider {

    fun createFactory(): StatusPayViewModelFactory {
        // obtain() is called separately for each argument rather than being cached in a local.
        val paySdk = PaySdk
        return StatusPayViewModelFactory(
            statusPayUseCase = PayStatusProviderImpl(paySdk.obtain().analytics, paySdk.obtain().paymentManager),
            successResultScreenVisible = RefillCheckerImpl(paySdk.obtain().paymentManager),
            resultMessageUseCase = PaymentResultBuilder(paySdk.obtain().paymentManager),
            analyticsUseCase = paySdk.obtain().component,
            paymentToolsUseCase = PaymentToolsRepositoryImpl(paySdk.obtain().analytics, paySdk.obtain().paymentManager),
            metricPushEvent = paySdk.obtain().storage
        )
    }
}
