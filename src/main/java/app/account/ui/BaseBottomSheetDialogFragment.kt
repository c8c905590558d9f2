/*
 * Provides a base for bottom sheet dialogs whose subclasses add their content in
 * onContentViewCreated. The theme is read once from the ARG_THEME argument, falling back to
 * ParamsConverter.DEFAULT_THEME, and is used both by getTheme and by the BottomSheetDialog built
 * in onCreateDialog. After layout, the sheet is forced open with no peek height, and a callback
 * dismisses the fragment when the sheet is hidden or collapsed. The window is resized on resume
 * and again on each configuration change.
 */
package app.account.ui

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import res.StyleIds as ParamsConverter
import util.dpToPx
import util.isLandscape
import util.isTablet

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    companion object {
        private const val ARG_THEME = "arg_theme"
    }

    /**
     * Resolved on first access and then cached, so later changes to arguments do not alter the
     * theme; a missing bundle or key yields DEFAULT_THEME.
     */
    private val themeLazy = lazy {
        arguments?.getInt(ARG_THEME, ParamsConverter.DEFAULT_THEME) ?: ParamsConverter.DEFAULT_THEME
    }

    abstract fun onContentViewCreated(view: View, savedInstanceState: Bundle?)

    private fun resolveTheme() = themeLazy.value

    override fun getTheme() = resolveTheme()

    // Closes the dialog once the sheet is hidden or collapsed
    private class DismissOnHideCallback(
        private val fragment: BaseBottomSheetDialogFragment
    ) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Collapsed is treated like hidden because peekHeight is zero, so a collapsed sheet
            // has no visible part.
            if (newState in listOf(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED))
                fragment.dismissIfHidden()
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onContentViewCreated(view, savedInstanceState)

        // Deferred until layout, when the dialog and its behavior exist; this runs on every global
        // layout pass of the view.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            setupBottomSheet(this)
        }
    }

    private fun setupBottomSheet(fragment: BaseBottomSheetDialogFragment) {
        val dialog = fragment.dialog as? BottomSheetDialog
        dialog?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            peekHeight = 0
            addBottomSheetCallback(DismissOnHideCallback(fragment))
        }
    }

    fun dismissIfHidden() {
        // isVisible skips fragments that are not shown, and dismissing with state loss still works
        // after the state has been saved.
        if (isVisible)
            dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        updateDialogLayout()
    }

    private fun updateDialogLayout() {
        // Example: a phone in portrait gets MATCH_PARENT in both directions, while a tablet, or
        // any device in landscape, gets 475 dp converted to pixels by dpToPx.
        if (!requireActivity().isTablet() && !requireActivity().isLandscape()) {
            dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        } else {
            val width = 475.dpToPx()
            dialog?.window?.setLayout(width, MATCH_PARENT)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDialogLayout()
    }
}
