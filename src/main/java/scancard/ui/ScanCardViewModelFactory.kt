/*
 * Builds the scan screen's view model on request and rejects any other requested class.
 */
package scancard.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.telvolin.paysdk.presentation.scan.ScanCardRootFragmentViewModelImpl

public class ScanCardViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    public override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true when the requested class is the implementation or one of its supertypes,
        // such as ViewModel itself, and any other class throws.
        return if (modelClass.isAssignableFrom(ScanCardRootFragmentViewModelImpl::class.java)) {
            ScanCardRootFragmentViewModelImpl() as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
