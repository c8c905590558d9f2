/*
 * Hosts an SSOAuthForm that runs SSO authentication from either a URL or an msisdn passed as
 * arguments. newInstance stores both in a Bundle, and onViewCreated reads them after wiring the
 * form from AccountSsoLocator. onAttach registers a back-press callback that onDetach removes, and
 * onDestroyView releases the form and drops the SMS consent requester.
 */
package sso.ui

import account.AccountSdk
import account.AccountSsoLocator
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import res.ViewIds
import res.ViewLayouts as LayoutIds
import ru.telvolin.sso.view.SSOAuthForm
import smsretriever.SmsConsentRequester
import webview2.addBackPressCallback

class SsoAuthFragment(): Fragment(LayoutIds.fragment_sso_auth) {

    private var authForm: SSOAuthForm? = null

    /**
     * Taken from AccountSdk when the fragment is constructed; it is cleared in onDestroyView, so a
     * later onViewCreated on the same instance skips startListening.
     */
    private var smsConsentRequester: SmsConsentRequester? = AccountSdk.getFragmentHandler(this)
    private var backPressedCallback: OnBackPressedCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Back presses go to the activity's onBackPressed; the returned callback is kept so
        // onDetach can remove it.
        backPressedCallback = addBackPressCallback {
            activity?.onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        authForm?.release()
        authForm = null
        AccountSdk.attachFragment(this)
        smsConsentRequester = null
    }

    override fun onDetach() {
        super.onDetach()

        if (backPressedCallback != null) {
            backPressedCallback?.remove()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        smsConsentRequester?.startListening(activity)

        val form = view.requireViewById<SSOAuthForm>(ViewIds.authForm).apply {

            setOnAuthProcessingListener {
                AccountSdk.attachFragment(this@SsoAuthFragment)
            }
            // All three locator values must be set before the view is created, or an exception is
            // thrown and the form is never initialized.
            val callback = AccountSsoLocator.callback?: throw Exception("IdentityTokenRepository not initialized")
            val settings = AccountSsoLocator.storage?: throw Exception("IdentityTokenRepository not initialized")
            val store = AccountSsoLocator.tokenStore?: throw Exception("SSOSettings not initialized")
            initialize(callback, settings, store)
            AccountSsoLocator.fallbackStorage

            // A timeout is applied only when the locator holds a timestamp.
            AccountSsoLocator.timestamp?.let {
                setTimeOut(it.toLong())
            }

            val url = arguments?.getString(ARG_SSO_URL)

            // The URL wins when both arguments are set; the msisdn, which may be null, is used
            // only when the URL is absent.
            if (url != null) {
                loadUrl(url)
            } else {
                loadWithMsisdn(arguments?.getString(ARG_SSO_MSISDN))
            }
        }

        authForm = form
    }

    companion object Factory {
        private const val ARG_SSO_MSISDN = "arg_sso_msisdn"
        private const val ARG_SSO_URL = "arg_sso_url"

        fun newInstance(msisdn: String?, url: String?): SsoAuthFragment =
            SsoAuthFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SSO_MSISDN, msisdn)
                    putString(ARG_SSO_URL, url)
                }
            }
    }

}
