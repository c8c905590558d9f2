package app.nfc

import app.card.ShareDataCardSink
import ru.telvolin.paysdk.PaySdk

object ScanViewModelFactoryProvider {
    fun createViewModelFactory(): ScanViewModelFactory {
        return ScanViewModelFactory(
            ShareDataCardSink(
                PaySdk.obtain().paymentManager
            ),
            PaySdk.obtain().component
        )
    }
}
