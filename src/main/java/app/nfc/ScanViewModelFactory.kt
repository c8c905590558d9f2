package app.nfc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.card.CardDataSink
import payment9.PaySdkView
import ru.telvolin.paysdk.presentation.scan.nfc.NfcScanCardFragmentViewModelImpl

/**
 * Creates [NfcScanCardFragmentViewModelImpl] with the use cases it needs.
 */
class ScanViewModelFactory internal constructor(
    private val scanCardFragmentUseCase: CardDataSink,
    private val analyticsUseCase: PaySdkView
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        modelClass.isAssignableFrom(NfcScanCardFragmentViewModelImpl::class.java) ->
            NfcScanCardFragmentViewModelImpl(scanCardFragmentUseCase, analyticsUseCase)

        else -> throw IllegalArgumentException("Unknown ViewModel Class")
    } as T
}
