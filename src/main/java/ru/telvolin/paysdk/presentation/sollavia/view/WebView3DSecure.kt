/*
 * Runs 3-D Secure confirmation in a WebView by POSTing form data to issuer pages and watching the
 * pages that load. The caller sets the step with setConfirmationInfo, then calls
 * submitConfirmation, or startChallenge when it has a CReq. The step type, Card3dsChallenge or
 * ThreeDsMethodStep, decides which form is posted and how finished pages are read.
 * SecureWebViewClient stores each started URL in redirectedUrl and, when a page finishes, reports
 * loading, the 3DS2 method result and completion through the callback properties. Pages can also
 * call the JavaScript bridge named parent, which checks redirectedUrl against the step to report
 * success.
 */
package ru.telvolin.paysdk.presentation.sollavia.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import payment.confirm.PaymentConfirmSecure3DS2Type
import payment.confirm.PaymentConfirmSecure3DSType
import payment.confirm.PaymentConfirmType
import java.net.URLEncoder
import payment.model.Card3dsChallenge
import payment.model.PaymentStep
import payment.model.ThreeDsMethodStep
import resources.Strings
import app.livedata.hideKeyboard
import webview.PostMessageBridge

internal class WebView3DSecure @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Set only by startChallenge and cleared by submitConfirmation; while it is set, handlePageUrl
     * ends loading once a page from its host finishes.
     */
    private var acsUrl: String? = null
    private var confirmInfo: PaymentStep? = null

    var onSuccess: ((confirmType: PaymentConfirmType) -> Unit)? = null

    var loadingState: ((isLoading: Boolean) -> Unit)? = null

    var onThreeDS2ParamsResult: ((result: String) -> Unit)? = null

    var onAcsUrlSend: (() -> Unit)? = null

    var finish3DS: (() -> Unit)? = null

    /**
     * Last URL seen in onPageStarted; the bridge callback reads it to decide whether the step is
     * complete.
     */
    var redirectedUrl: String? = null

    init {
        setup()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setup() {
        // Uses cached resources even when stale and goes to the network only when nothing is
        // cached.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.builtInZoomControls = true
        settings.javaScriptEnabled = true
        redirectedUrl = null
        // JavaScript interface calls may arrive off the main thread, so the work is posted to the
        // main looper before any callback runs. Loading always ends. A Card3dsChallenge reports
        // success only when the last started URL equals termUrl, and a ThreeDsMethodStep only when
        // it contains 3ds2/confirm.
        addJavascriptInterface(
            PostMessageBridge {
                Handler(Looper.getMainLooper()).post {
                    loadingState?.invoke(false)
                    when (val paymentProcess3DS = confirmInfo) {
                        is Card3dsChallenge -> {
                            if (paymentProcess3DS.termUrl == redirectedUrl) {
                                onSuccess?.invoke(PaymentConfirmSecure3DSType(""))
                            }
                        }

                        is ThreeDsMethodStep -> {
                            if (redirectedUrl?.contains("3ds2/confirm") == true) {
                                onSuccess?.invoke(PaymentConfirmSecure3DS2Type(""))
                            }
                        }
                        else -> {}
                    }
                }
            },
            "parent"
        )
        webViewClient = SecureWebViewClient()
        webChromeClient = WebChromeClient()
        isVerticalScrollBarEnabled = true
        isHorizontalScrollBarEnabled = true
    }

    fun setConfirmationInfo(confirmInfoData: PaymentStep) {
        confirmInfo = confirmInfoData
    }

    /**
     * Builds a form-encoded body with each value URL-encoded as UTF-8, e.g.
     * PaReq=a%2Bb&TermUrl=..., posts it to the step's acsUrl, then notifies onAcsUrlSend.
     */
    private fun submitCard3DS(confirmInfoData: Card3dsChallenge) {
        val postData = StringBuilder()
            .append("PaReq=${URLEncoder.encode(confirmInfoData.paReq, "UTF-8")}&")
            .append("TermUrl=${URLEncoder.encode(confirmInfoData.termUrl, "UTF-8")}")
            .toString()
        val postUrl = confirmInfoData.acsUrl
        postUrl(postUrl, postData.toByteArray())
        onAcsUrlSend?.invoke()
    }

    private fun submitThreeDSMethod(confirmInfoData: ThreeDsMethodStep) {
        val postData = StringBuilder()
            .append("threeDSMethodData=${URLEncoder.encode(confirmInfoData.threeDsMethodData, "UTF-8")}")
            .toString()
        // When threeDsMethodUrl is null nothing is posted, and this step never calls onAcsUrlSend.
        confirmInfoData.threeDsMethodUrl?.let {
            postUrl(it, postData.toByteArray())
        }
    }

    fun startChallenge(acsUrl: String, cReq: String) {
        // Kept so handlePageUrl can match the ACS host. The CReq is sent as the single creq field.
        this.acsUrl = acsUrl
        val postData = StringBuilder()
            .append("creq=${URLEncoder.encode(cReq, "UTF-8")}")
            .toString()
        postUrl(acsUrl, postData.toByteArray())
        onAcsUrlSend?.invoke()
    }

    fun submitConfirmation() {
        loadingState?.invoke(true)
        // Clearing here stops host matching from an earlier startChallenge from applying to the
        // new step. With no step, or a step of another type, only the loading callback fires.
        acsUrl = null
        when (val paymentProcess3DS = confirmInfo) {
            is Card3dsChallenge -> {
                submitCard3DS(paymentProcess3DS)
            }

            is ThreeDsMethodStep -> {
                submitThreeDSMethod(paymentProcess3DS)
            }
            else -> {}
        }
    }

    private inner class SecureWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning false lets this WebView load every navigation itself, so redirects stay
            // here and pass through onPageStarted.
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            view?.hideKeyboard()
            // Each new page overwrites the value, so the bridge sees only the most recently
            // started URL.
            redirectedUrl = url
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Step handling runs before super; any other step type is ignored.
            when (val paymentProcess3DS = confirmInfo) {
                is Card3dsChallenge -> {
                    handleCard3DSPage(paymentProcess3DS, url)
                }

                is ThreeDsMethodStep -> {
                    handlePageUrl(url)
                }
                else -> {}
            }
            super.onPageFinished(view, url)
        }

        private fun handleCard3DSPage(paymentProcessCard3DS: Card3dsChallenge, url: String) {
            // Loading ends on every finished page, but finish3DS fires only when the URL equals
            // termUrl exactly.
            loadingState?.invoke(false)
            if (url == paymentProcessCard3DS.termUrl) {
                finish3DS?.invoke()
            }
        }

        private fun handlePageUrl(url: String) {
            // On the method notification page a script from string resources is run, and the
            // JSON-encoded value that evaluateJavascript returns is passed to
            // onThreeDS2ParamsResult.
            if (url.contains("notifyThreeDsMethod?")) {
                evaluateJavascript(context.getString(Strings.webview_js_result_secure)) { response ->
                    onThreeDS2ParamsResult?.invoke(response)
                }
            }
            if (!acsUrl.isNullOrEmpty()) {
                // Host matching is a substring test on the whole finished URL, not a parsed host
                // comparison.
                val acsHost = Uri.parse(acsUrl).host!!
                if (url.contains(acsHost)) {
                    loadingState?.invoke(false)
                }
            }
            // Checked independently of the two tests above, so one URL can fire several callbacks.
            if (url.contains("3ds2/confirm")) {
                finish3DS?.invoke()
            }
        }
    }
}
