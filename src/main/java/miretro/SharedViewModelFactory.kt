/*
 * ViewModel factory that can build only SharedViewModelImpl, using its no-argument constructor.
 */
package miretro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.telvolin.paysdk.SharedViewModelImpl

internal class SharedViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also matches any supertype of the impl, such as ViewModel itself.
        if (modelClass.isAssignableFrom(SharedViewModelImpl::class.java)) {
            return SharedViewModelImpl() as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
