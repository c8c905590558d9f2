package util

import android.os.CountDownTimer
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import auth2.AuthWebViewClient

/** Fails the page load that has not finished in time. */
internal class LoginCallback(
    private val view: WebView?,
    private val client: AuthWebViewClient,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        client.reportError(view, "timeout", WebViewClient.ERROR_TIMEOUT, view?.url)
    }

    companion object {
        private val ssoCookies = listOf("JSESSIONID", "amlbcookie", "iPlanetDirectoryPro", "idt_token")

        /** Expires the login server's session cookies only. */
        fun clearSsoCookies(cookieManager: CookieManager) {
            val host = account.AccountSsoLocator.loginHost
            val url = "${account.AccountSsoLocator.loginScheme}://$host"
            ssoCookies.forEach { cookieManager.setCookie(url, "$it=; Max-Age=0") }
            cookieManager.flush()
        }
    }
}
