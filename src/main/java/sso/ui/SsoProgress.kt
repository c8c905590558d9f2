package sso.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A progress dialog shown while the accounts are read. */
internal class SsoProgress : DialogFragment() {

    init {
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context)

    companion object {
        private const val TAG = "sso_progress"

        fun show(fm: FragmentManager) {
            if (fm.findFragmentByTag(TAG) == null) SsoProgress().show(fm, TAG)
        }

        fun hide(fm: FragmentManager) {
            (fm.findFragmentByTag(TAG) as? SsoProgress)?.dismissAllowingStateLoss()
        }
    }
}
