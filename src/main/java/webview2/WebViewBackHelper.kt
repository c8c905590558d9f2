package webview2

import android.view.View
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import res.ViewIds

/**
 * Add new back press calback built on 'onBackPressedDispacher' to a Fragment.
 *
 * @receiver Fragment to add a callback.
 * @param onEnd code to run when the webview does not go back.
 */
fun Fragment.addBackPressCallback(onEnd: () -> Unit) : OnBackPressedCallback {
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val webView = getWebView()
            val currentIndex = webView?.copyBackForwardList()?.currentIndex ?: 0
            if (currentIndex > 1) {
                webView?.goBack()
            } else {
                isEnabled = false
                onEnd()
            }
        }
    }
    requireActivity().onBackPressedDispatcher.addCallback(
        this,
        callback
    )
    return callback
}

/**
 * Search for a webview in a view hierachy by its id.
 */
fun View.findWebView(): WebView? = findViewById(ViewIds.webView)

/**
 * Get a webview in a view hierachy by its id.
 */
fun Fragment.getWebView(): WebView? = view?.findWebView()
