/*
 * Collects RxJava subscriptions in one composite and disposes them when the view model is cleared
 * or when its lifecycle owner pauses.
 */
package ru.telvolin.paysdkuikit.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class PaySdkBaseViewModel() : ViewModel(), DefaultLifecycleObserver, LifecycleEventObserver {
    /**
     * clear() disposes every member but leaves the composite usable, so subscriptions added after
     * a pause are still tracked.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * JvmName separates this method's JVM signature from the extension below, which compiles to
     * the same parameter list.
     */
    @JvmName("addDisposableOf")
    protected fun addDisposable(disposable: Disposable): Disposable = disposable.addDisposable()

    protected fun Disposable.addDisposable(): Disposable = this.also {
        disposables.add(it)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {}

    // Subscriptions are dropped as soon as the owner pauses.
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        onCleared()
    }
}
