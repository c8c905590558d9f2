/*
 * Makes a LiveData deliver each value at most once. setValue raises a shared pending flag, and
 * every observer is wrapped so that it clears the flag before it is notified. While no observer
 * has cleared the flag, the value stays pending, so an observer that becomes active later still
 * receives it.
 */
package app.livedata

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun setValue(t: T?) {
        // The flag must be set before super.setValue, because that call notifies active observers
        // at once and their wrappers check the flag.
        pending.set(true)
        super.setValue(t)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // This only logs a warning, and the observer is still registered.
        if (hasObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }
        // A value is delivered only once, to whichever observer consumes the pending flag first
        super.observe(owner, {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
