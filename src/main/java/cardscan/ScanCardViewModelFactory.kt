/*
 * Lets ViewModelProvider create CameraScanCardFragmentViewModelImpl with the card data sink and
 * analytics handed to this factory's constructor.
 */
package cardscan

import payment9.PaySdkView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.card.CardDataSink
import ru.telvolin.paysdk.presentation.scan.camera.CameraScanCardFragmentViewModelImpl

/**
 * [ViewModelProvider.Factory] for [CameraScanCardFragmentViewModelImpl].
 *
 * @param scanCardFragmentUseCase Обработка результата сканирования банковской карты.
 * @param analyticsUseCase Аналитика.
 */
@Suppress("UNCHECKED_CAST")
internal class ScanCardViewModelFactory(
    private val scanCardFragmentUseCase: CardDataSink,
    private val analyticsUseCase: PaySdkView,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        with(modelClass) {
            // isAssignableFrom is true when T is the impl class or one of its supertypes, such as
            // ViewModel. In that case the impl is an instance of T, so the unchecked cast holds.
            if (isAssignableFrom(CameraScanCardFragmentViewModelImpl::class.java)) {
                return CameraScanCardFragmentViewModelImpl(scanCardFragmentUseCase, analyticsUseCase) as T
            }
            // Any other requested class, such as an unrelated ViewModel subclass, fails here.
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
}
