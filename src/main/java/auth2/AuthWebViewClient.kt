/*
 * Drives a WebView through a login flow and turns its navigations and load failures into results
 * for an AuthResultListener and a WebClientListener. Each navigation first checks the scheme and
 * host: non-HTTP(S) links and hosts outside internalHosts go to external apps, and any other URL
 * goes to the response validator, whose success or failure ends the flow. A timer starts on each
 * page start and is cancelled when the page finishes or an error is reported. Main-frame failures
 * go through reportError, sub-frame failures are only logged, and TLS errors are settled by the
 * certificate provider. setListener and setResponseValidator must be called before navigation,
 * since until then no result is delivered and every URL is loaded directly.
 */
package auth2

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.webkit.ClientCertRequest
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import account.AccountSsoLocator
import account.StringBuilderFactory
import auth.AuthResult
import auth.FailingUrlException
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import util.LoginCallback
import ru.telvolin.sso.view.WebClientListener
import tls.CertificateProvider

/**
 * An empty internalHosts turns off the external-host check, and a null certificateValidator makes
 * every TLS error cancel the load.
 */
internal class AuthWebViewClient(
    private val certificateValidator: CertificateProvider?,
    private val webClientListener: WebClientListener,
    private val internalHosts: Set<String>,
    paymentResendSmsConverter: Set<String>?,
    private val tag: String?
) : WebViewClient() {

    private var callback: AuthResultListener? = null
    private var responseValidator: AuthRequest2? = null
    /**
     * Set once and never cleared, so only the first ERROR_CONNECT reported to this client is
     * retried by reloading; later ones are reported as errors.
     */
    private var reloadScheduled = false
    /**
     * Defaults to 60 000 ms; a new value affects only timers started by later onPageStarted calls.
     */
    private var timeoutMillis = TimeUnit.SECONDS.toMillis(60)
    private var timeoutTimer: CountDownTimer? = null

    fun setTimeoutMillis(millis: Long) {
        timeoutMillis = millis
    }

    fun scheduleReload(view: WebView?) {
        view ?: return
        reloadScheduled = true
        // The reload runs on the main thread 2000 ms later, and the posted lambda keeps the view
        // until then.
        Handler(Looper.getMainLooper()).postDelayed({ reloadView(view) }, 2000)
    }

    private fun reloadView(view: WebView) {
        view.reload()
    }

    fun reportError(view: WebView?, description: String?, errorCode: Int?, failingUrl: String?) {
        // Cancelling first keeps a pending timeout from firing for a page that has already failed.
        timeoutTimer?.cancel()
        timeoutTimer = null

        // Ошибку соединения один раз пробуем обойти перезагрузкой страницы
        if (errorCode == WebViewClient.ERROR_CONNECT && reloadScheduled.not()) {
            scheduleReload(view)
            return
        }

        // For example, description "net::ERR_NAME_NOT_RESOLVED" with code -2 becomes "net err name
        // not resolved, code - -2"; a null or empty description gives "NO_MESSAGE".
        val detail = StringBuilder()
            .append(description?.replace("::", " ")?.replace("_", " ")?.lowercase()?.takeIf { !it.isNullOrEmpty() } ?: "NO_MESSAGE")
            .append(", code - ")
            .append(errorCode)
            .toString()

        webClientListener.onError()
        callback?.onError(FailingUrlException(detail, failingUrl))
    }

    fun setListener(listener: AuthResultListener) {
        this.callback = listener
    }

    fun setResponseValidator(responseValidator: AuthRequest2) {
        this.responseValidator = responseValidator
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        timeoutTimer?.cancel()
        timeoutTimer = null

        url?.contains("/UI/Login?")
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        timeoutTimer?.cancel()
        // Uses timeoutMillis as both the total and the tick interval and replaces any earlier
        // timer, so only the latest page start is timed.
        timeoutTimer = LoginCallback(view, this, timeoutMillis, timeoutMillis).start()
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        val storage = AccountSsoLocator.fallbackStorage
        super.onReceivedClientCertRequest(view, request)
    }

    @Deprecated("Used for old version API, < 23")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // No-op for legacy API
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        if (errorResponse == null || request == null) return

        // A 401 response is neither reported nor logged.
        if (errorResponse.statusCode == 401) return

        // Only main-frame failures end the flow; failures of sub-resources are logged with the tag
        // as state.
        if (request.isForMainFrame) {
            reportError(view, errorResponse.reasonPhrase, errorResponse.statusCode, request.url.toString())
        } else {
            AccountSsoLocator.networkClient.logError(
                tag = "AuthForm::onReceivedHttpError",
                message = StringBuilderFactory.create("description: ").append(errorResponse.reasonPhrase).append(", failingUrl: ").append(request.url).toString(),
                state = tag
            )
        }
    }

    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Without a provider the certificate cannot be judged, so the load is cancelled.
        if (certificateValidator == null) {
            handler?.cancel()
            return
        }

        // A null error or certificate returns without calling proceed or cancel on the handler.
        val cert = error?.certificate ?: return
        // The encoded certificate that saveState stores is parsed back into an X509Certificate so
        // the provider can check it.
        val bytes = SslCertificate.saveState(cert).getByteArray("x509-certificate")

        if (bytes == null) {
            AccountSsoLocator.networkClient.logError(
                tag = "AuthForm::onReceivedSslError",
                message = StringBuilderFactory.create("failedUrl: ").append(error?.url).toString(),
                exception = NullPointerException("x509-certificate data is null"),
                state = tag
            )
            callback?.onError(NullPointerException("x509-certificate data is null"))
            webClientListener.onError()
            return
        }

        try {
            val cf = CertificateFactory.getInstance("X.509")
            val x509 = cf.generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate

            // The load proceeds only when isTrusted returns true; a parsing or checking exception
            // leads to cancel in the catch block.
            if (certificateValidator.isTrusted(x509)) {
                handler?.proceed()
            } else {
                handler?.cancel()
            }
        } catch (ex: Exception) {
            AccountSsoLocator.networkClient.logError(
                tag = "AuthForm::onReceivedSslError",
                message = ex.message.toString(),
                exception = ex,
                state = tag
            )
            handler?.cancel()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url == "about:blank") return false
        // Fires on every navigation to the authorize URL, before scheme, host and validator
        // checks.
        if (url.contains("${AccountSsoLocator.loginHost}/amserver/oauth2/authorize")) {
            callback?.onLoginPageOpened()
        }

        val uri = Uri.parse(url)
        val validSchemes = arrayOf("http", "https")

        // Если схема URL не HTTP/HTTPS, пытаемся открыть его во внешнем приложении
        if (!validSchemes.contains(uri.scheme)) {
            val context = view.context
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            return try {
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                val config = AccountSsoLocator.httpConfig
                val http = AccountSsoLocator.httpConfig
                false
            }
        }

        if (internalHosts.isNotEmpty()) {
            val host = uri.host
            // With internalHosts {"corp.test"}, "sso.corp.test" and "CORP.TEST" stay in the view,
            // while "badcorp.test" or a URL with no host is external.
            val isExternal = host == null || internalHosts.none { host.equals(it, ignoreCase = true) || host.endsWith(".$it", ignoreCase = true) }
            if (isExternal) {
                val context = view.context
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                return try {
                    context.startActivity(intent)
                    true
                } catch (e: Exception) {
                    val config = AccountSsoLocator.httpConfig
                    val http = AccountSsoLocator.httpConfig
                    false
                }
            }
        }

        // A non-null result ends the flow: failure goes to onError and success to onSuccess, and
        // returning false still lets the WebView load the URL.
        val result = responseValidator?.validate(url)
        if (result != null) {
            when (result) {
                is AuthResult.AuthFailure -> {
                    callback?.onError(result.e)
                    AccountSsoLocator.httpConfig
                    webClientListener.onError()
                }

                is AuthResult.AuthSuccess -> {
                    callback?.onSuccess(result)
                    webClientListener.onSuccess()
                }
            }
            return false
        }

        // The view loads the URL itself, and returning true stops the WebView from loading it a
        // second time.
        view.loadUrl(url)
        return true
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request == null) return
        // Main-frame failures reach reportError with the WebResourceError code, so an
        // ERROR_CONNECT here can trigger the single reload.
        if (request.isForMainFrame) {
            reportError(view, error?.description?.toString(), error?.errorCode, request.url.toString())
        } else {
            AccountSsoLocator.networkClient.logError(
                tag = "AuthForm::onReceivedError",
                message = StringBuilderFactory.create("description: ").append(error?.description?.toString()).append(", failingUrl: ").append(request.url).toString(),
                state = tag
            )
        }
    }
}
