/*
 * Builds the scan view model factory from the SDK singleton, wrapping its payment manager as the
 * card data sink and using its component for analytics.
 */
package cardscan

import app.card.ShareDataCardSink
import ru.telvolin.paysdk.PaySdk

/**
 * Holder для создания [ScanCardViewModelFactory].
 */
internal object ScanCardFactoryHolder {

    fun createViewModelFactory(): ScanCardViewModelFactory {
        return ScanCardViewModelFactory(
            scanCardFragmentUseCase = ShareDataCardSink(PaySdk.obtain().paymentManager),
            analyticsUseCase = PaySdk.obtain().component
        )
    }
}
