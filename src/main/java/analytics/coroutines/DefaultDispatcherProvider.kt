package analytics.coroutines

import kotlinx.coroutines.Dispatchers
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider

class DefaultDispatcherProvider : DispatcherProvider {
    override fun main() = Dispatchers.Main
    override fun io() = Dispatchers.IO
    override fun default() = Dispatchers.Default
    override fun unconfined() = Dispatchers.Unconfined
}
