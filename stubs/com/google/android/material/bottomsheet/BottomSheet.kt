// Stand-in for Material's bottom sheet (an AAR): a dialog whose content sits in a sheet at the bottom of the
// window; the behavior keeps the sheet state, reports changes to its callbacks and hides the dialog when hidden.
package com.google.android.material.bottomsheet

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment

class BottomSheetBehavior<V : View> internal constructor(private val onHidden: () -> Unit) {
    internal var sheet: V? = null
    private val callbacks = mutableListOf<BottomSheetCallback>()

    var peekHeight: Int = 0
    var isHideable: Boolean = true
    var skipCollapsed: Boolean = false
    /**
     * Takes any value; Material ignores hidden when not hideable and rejects dragging or settling.
     */
    var state: Int = STATE_COLLAPSED
        set(value) {
            if (field == value) return
            field = value
            sheet?.let { view -> callbacks.toList().forEach { it.onStateChanged(view, value) } }
            if (value == STATE_HIDDEN) onHidden()
        }

    fun addBottomSheetCallback(callback: BottomSheetCallback) {
        callbacks.add(callback)
    }

    fun removeBottomSheetCallback(callback: BottomSheetCallback) {
        callbacks.remove(callback)
    }

    abstract class BottomSheetCallback {
        abstract fun onStateChanged(bottomSheet: View, newState: Int)
        abstract fun onSlide(bottomSheet: View, slideOffset: Float)
    }

    companion object {
        const val STATE_DRAGGING = 1
        const val STATE_SETTLING = 2
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
        const val STATE_HIDDEN = 5
        const val STATE_HALF_EXPANDED = 6
    }
}

open class BottomSheetDialog @JvmOverloads constructor(context: Context, theme: Int = 0) : Dialog(context, theme) {
    private val sheet = FrameLayout(context)
    val behavior = BottomSheetBehavior<FrameLayout> { cancel() }.also { it.sheet = sheet }

    override fun setContentView(view: View) {
        sheet.removeAllViews()
        sheet.addView(view)
        super.setContentView(FrameLayout(context).apply {
            addView(sheet, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            // Ignores cancelable and canceled-on-touch-outside, which Material checks first.
            setOnClickListener { if (isShowing) cancel() }
        })
    }

    override fun onStart() {
        super.onStart()
        if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}

open class BottomSheetDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), getTheme())
}
