// Stand-in for AndroidX Loader's LoaderManager (an AAR): keeps the owner's loaders in its
// ViewModelStore and delivers their results to the callbacks while the owner is started.
package androidx.loader.app

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.loader.content.Loader

class LoaderManager private constructor(private val owner: LifecycleOwner, private val loaders: LoaderViewModel) {

    interface LoaderCallbacks<D> {
        fun onCreateLoader(id: Int, args: Bundle?): Loader<D>
        fun onLoadFinished(loader: Loader<D>, data: D?)
        fun onLoaderReset(loader: Loader<D>)
    }

    private class LoaderInfo<D>(val loader: Loader<D>, val callbacks: LoaderCallbacks<D>) :
        MutableLiveData<D?>(), Loader.OnLoadCompleteListener<D> {
        var delivered = false
        val observer = Observer<D?> {
            delivered = true
            callbacks.onLoadFinished(loader, it)
        }

        override fun onLoadComplete(loader: Loader<D>, data: D?) {
            value = data
        }

        override fun onActive() = loader.startLoading()

        override fun onInactive() = loader.stopLoading()

        fun destroy() {
            loader.stopLoading()
            removeObserver(observer)
            loader.unregisterListener(this)
            if (delivered) callbacks.onLoaderReset(loader)
            loader.reset()
        }
    }

    private class LoaderViewModel : ViewModel() {
        val infos = HashMap<Int, LoaderInfo<*>>()

        override fun onCleared() {
            infos.values.toList().forEach { it.destroy() }
            infos.clear()
        }
    }

    fun <D> initLoader(id: Int, args: Bundle?, callback: LoaderCallbacks<D>): Loader<D> {
        @Suppress("UNCHECKED_CAST")
        val existing = loaders.infos[id] as LoaderInfo<D>?
        if (existing != null) return existing.loader
        return create(id, args, callback)
    }

    fun <D> restartLoader(id: Int, args: Bundle?, callback: LoaderCallbacks<D>): Loader<D> {
        destroyLoader(id)
        return create(id, args, callback)
    }

    fun destroyLoader(id: Int) {
        loaders.infos.remove(id)?.destroy()
    }

    fun <D> getLoader(id: Int): Loader<D>? {
        @Suppress("UNCHECKED_CAST")
        return (loaders.infos[id] as LoaderInfo<D>?)?.loader
    }

    private fun <D> create(id: Int, args: Bundle?, callback: LoaderCallbacks<D>): Loader<D> {
        val info = LoaderInfo(callback.onCreateLoader(id, args), callback)
        info.loader.registerListener(id, info)
        loaders.infos[id] = info
        info.observe(owner, info.observer)
        return info.loader
    }

    companion object {
        @JvmStatic
        fun <T> getInstance(owner: T): LoaderManager where T : LifecycleOwner, T : ViewModelStoreOwner =
            LoaderManager(owner, ViewModelProvider(owner, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <V : ViewModel> create(modelClass: Class<V>) = LoaderViewModel() as V
            })[LoaderViewModel::class.java])
    }
}
