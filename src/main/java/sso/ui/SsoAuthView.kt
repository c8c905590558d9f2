/*
 * Contract for an SSO auth view that takes a FragmentManager, starts or shows authentication and
 * is released, with nested callbacks for visibility and auth outcome.
 */
package sso.ui

import androidx.fragment.app.FragmentManager

interface SsoAuthView {
    fun attachFragmentManager(fm: FragmentManager)
    fun startAuth()
    fun showAuthScreen(msisdn: String? = null, url: String? = null)

    fun release()

    interface Callback {
        fun onClose()
        fun onHide()
        fun onShow()
    }

    interface SsoAuthViewListener {
        fun onAuthSuccess()
        fun onAuthCancel()
        fun onAuthFailure()
    }
}
