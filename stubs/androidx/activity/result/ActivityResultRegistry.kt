// Stand-in for AndroidX Activity's ActivityResultRegistry (an AAR): keys map to request codes;
// a result coming back for a request code is parsed by its contract and handed to the callback
// (or kept until a callback for the key is registered).
package androidx.activity.result

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

abstract class ActivityResultRegistry {
    private class Entry<O>(val callback: ActivityResultCallback<O>, val contract: ActivityResultContract<*, O>)

    private val codes = HashMap<String, Int>()
    private val keys = HashMap<Int, String>()
    private val entries = HashMap<String, Entry<*>>()
    private val pending = Bundle()
    private var nextCode = 0x10000

    abstract fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I)

    fun <I, O> register(
        key: String,
        lifecycleOwner: LifecycleOwner,
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>,
    ): ActivityResultLauncher<I> {
        val launcher = register(key, contract, callback)
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) launcher.unregister()
        })
        return launcher
    }

    fun <I, O> register(
        key: String,
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>,
    ): ActivityResultLauncher<I> {
        val code = codes.getOrPut(key) { nextCode++.also { keys[it] = key } }
        entries[key] = Entry(callback, contract)
        if (pending.containsKey(key)) {
            val result = pending.getBundle(key)!!
            pending.remove(key)
            @Suppress("DEPRECATION")
            callback.onActivityResult(contract.parseResult(result.getInt(CODE), result.getParcelable(DATA)))
        }
        return object : ActivityResultLauncher<I>() {
            override val contract = contract
            override fun launch(input: I) {
                check(entries.containsKey(key)) { "Launcher for $key is not registered" }
                onLaunch(code, contract, input)
            }
            override fun unregister() {
                entries.remove(key)
                codes.remove(key)
                keys.remove(code)
            }
        }
    }

    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val key = keys[requestCode] ?: return false
        @Suppress("UNCHECKED_CAST")
        val entry = entries[key] as Entry<Any?>?
        if (entry == null) {
            pending.putBundle(key, Bundle().apply { putInt(CODE, resultCode); putParcelable(DATA, data) })
        } else {
            entry.callback.onActivityResult(entry.contract.parseResult(resultCode, data))
        }
        return true
    }

    fun <O> dispatchResult(requestCode: Int, result: O): Boolean {
        val key = keys[requestCode] ?: return false
        @Suppress("UNCHECKED_CAST")
        (entries[key] as Entry<O>?)?.callback?.onActivityResult(result)
        return true
    }

    private companion object {
        const val CODE = "resultCode"
        const val DATA = "data"
    }
}
