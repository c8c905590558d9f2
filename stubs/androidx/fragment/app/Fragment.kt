// Stand-in for AndroidX Fragment's Fragment (an AAR): moved through attach, create, view,
// start and resume by its FragmentManager; its view goes into the container view, and it has
// its own lifecycle, view lifecycle, ViewModel store and child FragmentManager.
package androidx.fragment.app

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import java.util.UUID

open class Fragment() : LifecycleOwner, ViewModelStoreOwner {

    constructor(contentLayoutId: Int) : this() {
        this.contentLayoutId = contentLayoutId
    }

    private var contentLayoutId = 0
    private val who = UUID.randomUUID().toString()
    private var registry = LifecycleRegistry(this)
    private var viewOwner: ViewOwner? = null
    private var store: ViewModelStore? = null
    private var children: FragmentManager? = null
    private val onAttachActions = ArrayList<() -> Unit>()
    private var nextKey = 0
    internal var state = INITIALIZING
    internal var manager: FragmentManager? = null
    internal var containerId = 0
    internal var added = false

    var arguments: Bundle? = null
    var tag: String? = null
        internal set
    val id: Int get() = containerId
    var view: View? = null
        private set

    override val lifecycle: Lifecycle get() = registry
    override val viewModelStore: ViewModelStore get() = store ?: ViewModelStore().also { store = it }

    val viewLifecycleOwner: LifecycleOwner
        get() = viewOwner ?: throw IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null")

    val activity: FragmentActivity? get() = manager?.activity
    val context: Context? get() = activity
    val isAdded: Boolean get() = activity != null && added
    val isVisible: Boolean get() = isAdded && view?.windowToken != null && view?.visibility == View.VISIBLE
    val resources: Resources get() = requireContext().resources
    val layoutInflater: LayoutInflater get() = inflater()

    val parentFragmentManager: FragmentManager
        get() = manager ?: throw IllegalStateException("Fragment $this not associated with a fragment manager.")

    val childFragmentManager: FragmentManager
        get() = children ?: FragmentManager(requireActivity(), this).also {
            children = it
            it.dispatchState(state)
        }

    fun requireActivity(): FragmentActivity = activity ?: throw IllegalStateException("Fragment $this not attached to an activity.")
    fun requireContext(): Context = context ?: throw IllegalStateException("Fragment $this not attached to a context.")
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
    fun requireArguments(): Bundle = arguments ?: throw IllegalStateException("Fragment $this does not have any arguments.")

    fun getString(resId: Int): String = resources.getString(resId)
    fun getString(resId: Int, vararg formatArgs: Any?): String = resources.getString(resId, *formatArgs)

    fun startActivity(intent: Intent) = requireActivity().startActivity(intent)

    fun <I, O> registerForActivityResult(
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>,
    ): ActivityResultLauncher<I> {
        val key = "fragment_${who}_rq#${nextKey++}"
        var delegate: ActivityResultLauncher<I>? = null
        val register = { delegate = requireActivity().activityResultRegistry.register(key, this, contract, callback) }
        onAttachActions.add(register)
        if (state >= ATTACHED) register()
        return object : ActivityResultLauncher<I>() {
            override val contract = contract
            override fun launch(input: I) =
                (delegate ?: throw IllegalStateException("Fragment $this must be attached to launch")).launch(input)
            override fun unregister() {
                delegate?.unregister()
            }
        }
    }

    open fun onAttach(context: Context) {}
    open fun onCreate(savedInstanceState: Bundle?) {}
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (contentLayoutId != 0) inflater.inflate(contentLayoutId, container, false) else null
    open fun onViewCreated(view: View, savedInstanceState: Bundle?) {}
    open fun onStart() {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onStop() {}
    open fun onDestroyView() {}
    open fun onDestroy() {}
    open fun onDetach() {}
    open fun onSaveInstanceState(outState: Bundle) {}
    open fun onConfigurationChanged(newConfig: Configuration) {}

    internal fun childFragmentManagerOrNull() = children

    internal open fun inflater(): LayoutInflater = LayoutInflater.from(requireContext())
    internal open fun beforeCreateView() {}
    internal open fun afterViewCreated(view: View?) {}
    internal open fun afterStart() {}
    internal open fun beforeStop() {}
    internal open fun beforeDestroyView() {}

    internal fun moveTo(target: Int) {
        while (state < target) {
            when (state) {
                INITIALIZING -> {
                    if (registry.currentState == Lifecycle.State.DESTROYED) registry = LifecycleRegistry(this)
                    onAttachActions.forEach { it() }
                    onAttach(requireContext())
                }
                ATTACHED -> {
                    onCreate(null)
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
                }
                CREATED -> createView()
                VIEW_CREATED -> {
                    onStart()
                    afterStart()
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                    viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_START)
                }
                STARTED -> {
                    onResume()
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                }
            }
            state++
            children?.dispatchState(state)
        }
        while (state > target) {
            children?.dispatchState(state - 1)
            when (state) {
                RESUMED -> {
                    viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    onPause()
                }
                STARTED -> {
                    viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    beforeStop()
                    onStop()
                }
                VIEW_CREATED -> destroyView()
                CREATED -> {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    onDestroy()
                    store?.clear()
                    store = null
                    children = null
                }
                ATTACHED -> onDetach()
            }
            state--
        }
    }

    private fun createView() {
        val container = if (containerId != 0) parentFragmentManager.container(containerId) else null
        beforeCreateView()
        val owner = ViewOwner()
        viewOwner = owner
        val created = onCreateView(inflater(), container, null)
        if (created == null) {
            viewOwner = null
        } else {
            view = created
            container?.addView(created)
            onViewCreated(created, null)
            owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }
        afterViewCreated(created)
    }

    private fun destroyView() {
        viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        beforeDestroyView()
        onDestroyView()
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
        viewOwner = null
    }

    private class ViewOwner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    internal companion object {
        const val INITIALIZING = 0
        const val ATTACHED = 1
        const val CREATED = 2
        const val VIEW_CREATED = 3
        const val STARTED = 4
        const val RESUMED = 5
    }
}
