package app.livedata

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.r_2
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : r_2<T>() {

    private val pending = AtomicBoolean(false)

    override fun o(t: T?) {
        pending.set(true)
        super.o(t)
    }

    override fun i(owner: LifecycleOwner, observer: Observer<in T>) {
        if (h()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }
        // A value is delivered only once, to whichever observer consumes the pending flag first
        super.i(owner, {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
