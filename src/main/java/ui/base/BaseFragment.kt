/*
 * Base for fragments that adds opt-in back-press handling, sets the parent container's height each
 * time the fragment starts, and observes LiveData on the view lifecycle while skipping null
 * values.
 */
package ui.base

import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

abstract class BaseFragment : Fragment {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Enabled from creation, so once registered it intercepts every back press, even when
     * onBackPressed keeps its no-op default.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    open fun onBackPressed() = Unit

    /**
     * Must be called only once the view exists, because viewLifecycleOwner throws before then. The
     * dispatcher removes the callback automatically when the view is destroyed.
     */
    fun registerBackCallback() =
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

    open fun matchParentHeight(): Boolean = false

    override fun onStart() {
        super.onStart()
        updateLayoutHeight()
    }

    /**
     * Changes nothing unless the parent is a ViewGroup that already has layoutParams. For example,
     * if matchParentHeight() returns true, the height is set to MATCH_PARENT.
     */
    private fun updateLayoutHeight() {
        val parent = requireView().parent
        if (parent is ViewGroup) {
            parent.layoutParams?.height =
                if (matchParentHeight()) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Observation is tied to viewLifecycleOwner, so it stops when the view is destroyed, not when
     * the fragment is.
     */
    protected fun <T> LiveData<T>.observeLiveData(block: (T) -> Unit) {
        observe(viewLifecycleOwner) { dispatchToObserver(block, value = it) }
    }

    // Null values are not passed on to the block.
    private fun <T> dispatchToObserver(block: (T) -> Unit, value: T?) {
        if (value != null) {
            block.invoke(value)
        }
    }
}
