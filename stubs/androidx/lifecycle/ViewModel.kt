// Stand-in for AndroidX lifecycle-viewmodel's ViewModel (an AAR): cleared, with what it holds
// closed, when its store is cleared.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

abstract class ViewModel {
    private val tags = HashMap<String, Any>()

    protected open fun onCleared() {}

    internal fun performClear() {
        synchronized(tags) { tags.values.toList() }.forEach { (it as? Closeable)?.close() }
        onCleared()
    }

    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> tag(key: String, create: () -> T): T = synchronized(tags) { tags.getOrPut(key, create) as T }
}

private class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) : CoroutineScope, Closeable {
    override fun close() = coroutineContext.cancel()
}

val ViewModel.viewModelScope: CoroutineScope
    get() = tag("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY") {
        CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }
