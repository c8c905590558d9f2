/*
 * Exposes postMessage to page scripts in a WebView. Each call only runs the callback, and both
 * string arguments are left unused.
 */
package webview

import android.webkit.JavascriptInterface

public class PostMessageBridge(
    private val onPostMessage: () -> Unit,
) {
    /**
     * Without this annotation the method is not reachable from JavaScript once the object is added
     * to the WebView.
     */
    @JavascriptInterface
    public fun postMessage(
        data: String,
        isSuccess: String,
    ) {
        onPostMessage.invoke()
    }
}
