package ru.telvolin.sso.view

import android.view.View
import android.webkit.WebView
import res.ViewIds

/** The web form's state after the page: the progress goes, and the page is hidden once the login ends. */
class WebClientListener(private val form: SSOAuthForm) {
    fun onSuccess() = finish()

    fun onError() = finish()

    private fun finish() {
        form.findViewById<View>(ViewIds.progressBar)?.visibility = View.GONE
        form.findViewById<WebView>(ViewIds.webView)?.visibility = View.GONE
    }
}
