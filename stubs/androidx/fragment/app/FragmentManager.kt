// Stand-in for AndroidX Fragment's FragmentManager (an AAR): runs transactions on the main
// thread, moves its fragments with the host's state, and keeps a back stack that back pops.
package androidx.fragment.app

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle

class FragmentManager internal constructor(internal val activity: FragmentActivity, private val parent: Fragment?) {
    internal val added = ArrayList<Fragment>()
    internal val backStack = ArrayList<FragmentTransaction>()
    private val pending = ArrayList<() -> Unit>()
    private val handler = Handler(Looper.getMainLooper())
    private var hostState = Fragment.INITIALIZING

    var isStateSaved = false
        private set

    internal val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            popBackStackImmediate()
        }
    }

    val fragments: List<Fragment> get() = ArrayList(added)
    val backStackEntryCount: Int get() = backStack.size

    fun beginTransaction() = FragmentTransaction(this)

    fun findFragmentById(id: Int): Fragment? = added.lastOrNull { it.id == id }

    fun findFragmentByTag(tag: String?): Fragment? = if (tag == null) null else added.lastOrNull { it.tag == tag }

    fun executePendingTransactions(): Boolean {
        var ran = false
        while (pending.isNotEmpty()) {
            pending.removeAt(0)()
            ran = true
        }
        return ran
    }

    fun popBackStack() = enqueue(false) { pop(null, 0) }

    fun popBackStack(name: String?, flags: Int) = enqueue(false) { pop(name, flags) }

    fun popBackStackImmediate(): Boolean {
        executePendingTransactions()
        return pop(null, 0)
    }

    fun popBackStackImmediate(name: String?, flags: Int): Boolean {
        executePendingTransactions()
        return pop(name, flags)
    }

    internal fun enqueue(allowStateLoss: Boolean, action: () -> Unit) {
        check(allowStateLoss || !isStateSaved) { "Can not perform this action after onSaveInstanceState" }
        pending.add(action)
        if (pending.size == 1) handler.post { executePendingTransactions() }
    }

    private fun pop(name: String?, flags: Int): Boolean {
        if (backStack.isEmpty()) return false
        val last = when {
            name == null && flags and POP_BACK_STACK_INCLUSIVE == 0 -> backStack.size - 1
            name == null -> 0
            else -> backStack.indexOfLast { it.name == name }.let {
                if (it < 0) return false
                if (flags and POP_BACK_STACK_INCLUSIVE != 0) it else it + 1
            }
        }
        if (last >= backStack.size) return false
        while (backStack.size > last) backStack.removeAt(backStack.size - 1).reverse()
        changed()
        return true
    }

    internal fun changed() {
        backCallback.isEnabled = backStack.isNotEmpty()
    }

    internal fun container(id: Int): ViewGroup =
        (parent?.requireView()?.findViewById<View>(id) ?: activity.findViewById<View>(id)) as? ViewGroup
            ?: throw IllegalArgumentException("No view found for id 0x${Integer.toHexString(id)} for fragment")

    internal fun addFragment(fragment: Fragment, containerId: Int, tag: String?) {
        check(fragment.manager == null || fragment.manager === this) { "Fragment already added to another manager" }
        if (fragment in added) return
        fragment.manager = this
        fragment.containerId = containerId
        if (tag != null) fragment.tag = tag
        fragment.added = true
        added.add(fragment)
        fragment.moveTo(hostState)
    }

    internal fun removeFragment(fragment: Fragment, keep: Boolean) {
        if (!added.remove(fragment)) return
        fragment.added = false
        fragment.moveTo(if (keep) minOf(hostState, Fragment.CREATED) else Fragment.INITIALIZING)
        if (!keep) fragment.manager = null
    }

    internal fun dispatchState(state: Int) {
        hostState = state
        if (state == Fragment.INITIALIZING) {
            backStack.flatMap { it.fragments() }.filter { it !in added && it.manager === this }.forEach { it.moveTo(state) }
        }
        added.toList().forEach { it.moveTo(state) }
    }

    internal fun onHostEvent(event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START -> isStateSaved = false
            Lifecycle.Event.ON_STOP -> isStateSaved = true
            else -> Unit
        }
        dispatchState(
            when (event) {
                Lifecycle.Event.ON_CREATE -> Fragment.CREATED
                Lifecycle.Event.ON_START, Lifecycle.Event.ON_PAUSE -> Fragment.STARTED
                Lifecycle.Event.ON_RESUME -> Fragment.RESUMED
                Lifecycle.Event.ON_STOP -> Fragment.VIEW_CREATED
                else -> Fragment.INITIALIZING
            }
        )
    }

    internal fun onSaveState() {
        isStateSaved = true
    }

    internal fun dispatchConfigurationChanged(newConfig: Configuration) {
        added.toList().forEach {
            it.onConfigurationChanged(newConfig)
            it.childFragmentManagerOrNull()?.dispatchConfigurationChanged(newConfig)
        }
    }

    companion object {
        const val POP_BACK_STACK_INCLUSIVE = 1
    }
}
