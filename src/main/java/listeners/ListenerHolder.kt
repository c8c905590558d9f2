/*
 * Forwards each accepted value to the most recently set listener, throwing NullPointerException
 * when none is set.
 */
package listeners

import androidx.core.util.Consumer

open class ListenerHolder<T> : Consumer<T> {
    private var listener: Consumer<T>? = null

    open fun setListener(listener: Consumer<T>) {
        this.listener = listener
    }

    override fun accept(t: T) {
        (listener ?: throw NullPointerException("Listener is not set.")).accept(t)
    }
}
