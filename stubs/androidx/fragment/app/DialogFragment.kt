// Stand-in for AndroidX Fragment's DialogFragment (an AAR): a fragment whose view is shown in a
// real android.app.Dialog while the fragment is started; dismissing the dialog removes the fragment.
package androidx.fragment.app

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

open class DialogFragment : Fragment(), DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    var dialog: Dialog? = null
        private set
    private var dismissed = false
    private var viewDestroyed = false

    var isCancelable = true
        set(value) {
            field = value
            dialog?.setCancelable(value)
        }

    open fun getTheme(): Int = 0

    val theme: Int
        @JvmName("themeResource") get() = getTheme()

    open fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireContext(), getTheme())

    fun show(manager: FragmentManager, tag: String?) {
        dismissed = false
        manager.beginTransaction().add(this, tag).commit()
    }

    open fun dismiss() = dismissInternal(false)

    open fun dismissAllowingStateLoss() = dismissInternal(true)

    private fun dismissInternal(allowStateLoss: Boolean) {
        if (dismissed) return
        dismissed = true
        dialog?.dismiss()
        val fm = manager ?: return
        fm.beginTransaction().remove(this).run { if (allowStateLoss) commitAllowingStateLoss() else commit() }
    }

    override fun onCancel(dialog: DialogInterface) {}

    override fun onDismiss(dialog: DialogInterface) {
        if (!viewDestroyed) dismissInternal(true)
    }

    override fun inflater(): LayoutInflater = dialog?.let { LayoutInflater.from(it.context) } ?: super.inflater()

    override fun beforeCreateView() {
        viewDestroyed = false
        dialog = onCreateDialog(null).also {
            it.setCancelable(isCancelable)
            it.setOnCancelListener(this)
            it.setOnDismissListener(this)
        }
    }

    override fun afterViewCreated(view: View?) {
        if (view != null && view.parent == null) dialog?.setContentView(view)
    }

    override fun afterStart() {
        dialog?.show()
    }

    override fun beforeStop() {
        dialog?.hide()
    }

    override fun beforeDestroyView() {
        viewDestroyed = true
        val shown = dialog ?: return
        shown.setOnDismissListener(null)
        shown.dismiss()
        if (!dismissed) onDismiss(shown)
        dialog = null
    }
}
