// Stand-in for AndroidX Loader's Loader (an AAR): loads data while started and hands each
// result to its listener.
package androidx.loader.content

import android.content.Context

open class Loader<D>(context: Context) {
    val context: Context = context.applicationContext ?: context
    var id = 0
        private set
    var isStarted = false
        private set
    var isReset = true
        private set
    private var listener: OnLoadCompleteListener<D>? = null

    fun interface OnLoadCompleteListener<D> {
        fun onLoadComplete(loader: Loader<D>, data: D?)
    }

    fun registerListener(id: Int, listener: OnLoadCompleteListener<D>) {
        this.id = id
        this.listener = listener
    }

    fun unregisterListener(listener: OnLoadCompleteListener<D>) {
        if (this.listener === listener) this.listener = null
    }

    open fun deliverResult(data: D?) {
        listener?.onLoadComplete(this, data)
    }

    fun startLoading() {
        isStarted = true
        isReset = false
        onStartLoading()
    }

    fun stopLoading() {
        isStarted = false
        onStopLoading()
    }

    fun forceLoad() = onForceLoad()

    fun reset() {
        onReset()
        isReset = true
        isStarted = false
    }

    protected open fun onStartLoading() {}
    protected open fun onStopLoading() {}
    protected open fun onForceLoad() {}
    protected open fun onReset() {}
}
