/*
 * Shows a dialog asking to confirm deleting an entry whose phone number is passed under the
 * "msisdn" argument. newInstance stores the number and wraps the delete and cancel callbacks.
 * Either button runs its callback, if one is set, and then dismisses the dialog. The callbacks
 * live only in fields, not in arguments, so an instance recreated through its no-argument
 * constructor has none, and onDestroyView clears them in any case.
 */
package app.account.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import res.ViewLayouts as DeviceInfoConverter
import res.StringIds as SdkStringResources
import res.ViewIds
import util.dpToPx
import util.isLandscape
import util.isTablet

class DeleteConfirmationDialog : DialogFragment() {
    /**
     * Holds the block passed to setOnDelete, wrapped in OnDeleteAction; it is null before setup
     * and after onDestroyView.
     */
    var onDeleteClick: (() -> Unit)? = null
    var onCancelClick: (() -> Unit)? = null

    private fun onDeleteClicked(view: View) {
        onDeleteClick?.invoke()
        dismissAllowingStateLoss()
    }

    private fun onCancelClicked(view: View) {
        onCancelClick?.invoke()
        dismissAllowingStateLoss()
    }

    fun setOnDelete(block: () -> Unit) {
        onDeleteClick = OnDeleteAction(block)
    }

    fun setOnCancel(block: () -> Unit) {
        onCancelClick = ClickCallback(block)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        onDeleteClick = null
        onCancelClick = null
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Taps outside the dialog do not close it.
        dialog?.setCanceledOnTouchOutside(false)

        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // requestFeature has to be called before the window's content is added, which is why
            // it runs here, before the layout is inflated.
            requestFeature(Window.FEATURE_NO_TITLE)
            attributes?.gravity = Gravity.BOTTOM
            // Tablets and landscape screens get a window 475 dp wide; phones in portrait keep the
            // dialog's default width.
            if (requireActivity().isTablet() || requireActivity().isLandscape())
                setLayout(475.dpToPx(), ViewGroup.LayoutParams.MATCH_PARENT)
        }
        
        val rootView = inflater.inflate(DeviceInfoConverter.DIALOG_DELETE, container )

        val phoneNumber = arguments?.getString("msisdn")?:""
        // Long numbers go on a line of their own
        val formattedNumber = if (phoneNumber.length > 14) "\n$phoneNumber" else phoneNumber
        rootView.findViewById<AppCompatTextView>(ViewIds.TEXT).text = getString(SdkStringResources.DELETE_PROMPT, formattedNumber)
        rootView.findViewById<AppCompatButton>(ViewIds.DELETE).setOnClickListener(::onDeleteClicked)
        rootView.findViewById<AppCompatButton>(ViewIds.BUTTON_CANCEL).setOnClickListener(::onCancelClicked)
        return rootView
    }

    companion object Factory {
        fun newInstance(
            title: String,
            onDelete: () -> Unit,
            onCancel: () -> Unit,
        ): DeleteConfirmationDialog {
            val fragment = DeleteConfirmationDialog()

            val args = Bundle()
            // The number is kept in arguments, so it survives recreation, unlike the callbacks set
            // below.
            args.putString("msisdn", title)
            fragment.arguments = args
            fragment.setOnCancel(onCancel)
            fragment.setOnDelete(onDelete)
            return fragment
        }
    }
}
