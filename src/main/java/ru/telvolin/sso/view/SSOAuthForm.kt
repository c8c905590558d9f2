package ru.telvolin.sso.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import app.account.AccountLoginHandler
import app.account.LoginHandler
import app.logging.LogCategory
import util.LoginCallback
import account.AccountRepository
import account.AccountSsoLocator
import account.ScriptBridgeRegistry
import auth.AuthResult
import auth.CookiePolicy
import auth.FailingUrlException
import auth.SsoAccount
import auth.AuthRequest as SsoSettings
import auth.WebViewNotAvailableException
import auth2.AccountTypeProvider
import auth2.AuthCallback
import auth2.AuthRequest
import auth2.AuthRequest2
import auth2.AuthResultListener
import auth2.AuthWebViewClient
import auth2.WebViewPlugin
import res.ColorIds
import res.StyleIds
import res.ViewIds
import smsretriever.OtpCodeListener
import smsretriever.SmsRetrieverApi
import analytics.LogEntry
import analytics.LoginShownEvent as LogEvent

/**
 * A FrameLayout that always holds a centred progress bar and, only when the system WebView can be
 * created, a full-size WebView for the SSO login page. The host must call initialize before
 * loadUrl or loadWithMsisdn; otherwise checkReady reports the missing settings or repository
 * through the listener. The suppression is for the JavaScript that is turned on below.
 */
@SuppressLint("SetJavaScriptEnabled")
class SSOAuthForm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    attrDif: Int = 0
) : FrameLayout(context, attrs, attrDif) {

    /**
     * The repository, the listener and the settings are set together by initialize and cleared by
     * release. checkReady refuses to load while the settings or the repository are null.
     */
    private var repository: AccountRepository? = null
    private var listener: AuthCallback? = null
    private var ssoSettings: SsoSettings? = null
    /**
     * Holds the OTP bridge that createJsBridge makes for loadWithMsisdn, so release can free it.
     */
    private var authProcessor: SmsRetrieverApi.SmsCodeCallback? = null

    private var webViewClient: AuthWebViewClient? = null

    private var onAuthProcessing: (() -> Unit)? = null
    /**
     * The default applies to the clearWebView call made from init, which runs before initialize.
     * initialize then replaces it with the settings' cookiePolicy.
     */
    private var cookieClearMode: CookiePolicy = CookiePolicy.CLEAR_ALL_COOKIES
    /**
     * Null means no timeout is pushed to the AuthWebViewClient. It only takes effect if setTimeOut
     * is called before a load.
     */
    private var timeOut: Long? = null

    private var addAccountUseCase: LoginHandler? = null

    /**
     * Lazy, so one listener is made on the first load and shared by every AuthWebViewClient that
     * later loads build.
     */
    private val webClientListenerLazy = lazy { WebClientListener(this) }

    private val webClientListener: WebClientListener
        get() = webClientListenerLazy.value


    /**
     * Called from AuthResultListener.onStart each time a request begins.
     */
    internal fun setOnAuthProcessingListener(bloc: () -> Unit) {
        onAuthProcessing = bloc
    }

    init {
        // The progress bar is added first, so the WebView added after it sits above it in drawing
        // order.
        addView(
            ProgressBar(ContextThemeWrapper(context, StyleIds.progressBarTheme), null, 0).apply {
                id = ViewIds.progressBar
                layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            }
        )

        // The WebView is only added when the system WebView (and its CookieManager) is available
        runCatching { CookieManager.getInstance() }
            .onSuccess {
                addView(
                    WebView(context).apply {
                        id = ViewIds.webView
                        with(settings) {
                            // JavaScript and DOM storage are enabled for the login page.
                            // LOAD_NO_CACHE makes every page load go to the network.
                            javaScriptEnabled = true
                            defaultTextEncodingName = "utf-8"
                            domStorageEnabled = true
                            loadsImagesAutomatically = true
                            cacheMode = WebSettings.LOAD_NO_CACHE
                        }
                        webChromeClient = WebChromeClient()
                        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    }
                )
                setBackgroundColor(ContextCompat.getColor(context, ColorIds.background))

                // clearWebView runs here with CLEAR_ALL_COOKIES, because initialize has not yet
                // set another policy.
                clearWebView()
            }
    }


    fun setTimeOut(timeOut: Long) {
        this.timeOut = timeOut
    }

    fun setWebViewPlugin(webViewPlugIn: WebViewPlugin) {
    }

    /**
     * release drops every reference, frees the OTP bridge and removes all child views. After that,
     * findViewById finds no WebView, so a later load fails checkReady with
     * WebViewNotAvailableException.
     */
    fun release() {
        repository = null
        ssoSettings = null
        listener = null
        webViewClient = null
        authProcessor?.release()
        authProcessor = null
        onAuthProcessing = null
        addAccountUseCase = null

        // destroy comes before removeAllViews because the WebView is looked up by id, which only
        // works while it is still a child.
        findViewById<WebView>(ViewIds.webView)?.destroy()
        removeAllViews()
    }

    /**
     * Builds AccountLoginHandler with the same listener, so both account-adding results and
     * WebView errors reach one callback.
     */
    fun initialize(repository: AccountRepository, listener: AuthCallback, ssoSettings: SsoSettings) {
        this.repository = repository
        this.ssoSettings = ssoSettings
        this.listener = listener
        cookieClearMode = ssoSettings.cookiePolicy
        addAccountUseCase = AccountLoginHandler(
            accountRepository = repository,
            userRepository = AccountSsoLocator.userRepository,
            listener = listener,
            state = this.ssoSettings?.state
        )
        // A transparent WebView lets the form's background and the progress bar behind it show
        // until the page draws.
        findViewById<WebView>(ViewIds.webView)?.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun deliverResult(result: AuthResult.AuthSuccess) {
        addAccount(result)
    }

    /**
     * If addAccountUseCase is null (initialize never ran, or release already did), the success is
     * turned into an error for the listener.
     */
    private fun addAccount(result: AuthResult.AuthSuccess) {
        val useCase = addAccountUseCase
        if (useCase == null) {
            listener?.onError(
                FailingUrlException("[SSOAuthForm] addAccountUseCase is null", null)
            )
            return
        }
        useCase.addAccount(
            result.code,
            result.redirectUrl,
            SsoAccount(token = result.token)
        )
    }


    /**
     * about:blank replaces the current page. clearCache(true) also removes disk files, and cookies
     * are then cleared according to cookieClearMode.
     */
    private fun clearWebView() {
        findViewById<WebView>(ViewIds.webView)?.apply {
            loadUrl("about:blank")
            clearCache(true)
            clearCookies()
        }
    }

    private fun clearCookies() {
        val cookieManager = CookieManager.getInstance()
        // The null callback means removal is not awaited. Any policy value other than these two
        // leaves cookies untouched.
        when (cookieClearMode) {
            CookiePolicy.CLEAR_ALL_COOKIES -> cookieManager.removeAllCookies(null)
            CookiePolicy.CLEAR_ONLY_SSO_COOKIES -> LoginCallback.clearSsoCookies(cookieManager)
            else -> Unit
        }
    }

    /**
     * The order matters. A missing WebView is reported through post, so the error arrives after
     * the caller has returned false. The WebView is cleared before the settings and repository
     * checks, so it is reset even when those fail, and those two errors are delivered at once.
     */
    private fun checkReady(): Boolean {
        if (findViewById<WebView>(ViewIds.webView) == null) {
            post {
                listener?.onError(WebViewNotAvailableException)
            }
            return false
        }
        clearWebView()
        if (ssoSettings == null) {
            val ex = Exception("settings not initialized")
            listener?.onError(ex)
            return false
        }
        if (repository == null) {
            val ex = Exception("repository not initialized")
            listener?.onError(ex)
            return false
        }
        return true
    }

    /**
     * Builds the request from the settings with no msisdn, then overrides its URL with the given
     * one.
     */
    fun loadUrl(url: String) {
        if (!checkReady()) return

        val request = ssoSettings ?: return
        val authRequest = buildRequest(request, null)
        authRequest.setUrl(url)

        loadRequest(authRequest)
    }

    /**
     * The token is always null here. Scopes are copied into a list, and theme is the theme's
     * parameter or null.
     */
    private fun buildRequest(
        settings: SsoSettings,
        msisdn: String?,
    ): AuthRequest =
        AuthRequest(
            clientId = settings.clientId,
            token = null,
            redirectUri = settings.redirectUrl,
            scopes = settings.scopes.toList(),
            theme = settings.theme?.parameter,
            state = settings.state,
            msisdn = msisdn,
            mode = settings.mode,
            language = settings.language,
            service = settings.service,
            tid = settings.tid,
        )

    /**
     * A fresh listener is made for each loadRequest. onError logs the failure, with the failing
     * URL when the exception is a FailingUrlException, before forwarding it. onSuccess goes
     * through deliverResult to addAccount.
     */
    private fun createCallback() = object : AuthResultListener {

        override fun onStart() {
            onAuthProcessing?.invoke()
        }

        override fun onError(e: Exception) {
            AccountSsoLocator.requireContext()
            AccountSsoLocator.eventBus.onEvent(
                LogEntry(
                    details = "login error: ${e.message}",
                    referer = (e as? FailingUrlException)?.failingUrl,
                    state = ssoSettings?.state,
                    category = LogCategory.WEBVIEW
                )
            )

            listener?.onError(e)
        }

        override fun onSuccess(result: AuthResult.AuthSuccess) {
            deliverResult(result)
        }
    }

    /**
     * The bridge runs each JavaScript string it receives in the current WebView and ignores the
     * evaluation result. It is kept in authProcessor so release can free it.
     */
    private fun createJsBridge(): OtpCodeListener {
        val bridge = OtpCodeListener { js ->
            findViewById<WebView>(ViewIds.webView)?.evaluateJavascript(js) {
            }
        }
        authProcessor = bridge
        return bridge
    }

    private fun loadRequest(request: AuthRequest) {
        val webView = findViewById<WebView>(ViewIds.webView)

        val url = Uri.parse(request.buildUrl())
        // request.params are sent as extra HTTP headers with the first load.
        val headers = request.params

        // Hosts the client treats as internal. Nulls, such as the host of a redirectUri without
        // one, are dropped, and toSet removes duplicates: if the login host equals the URL host,
        // the set holds it only once.
        val hosts = listOf(
            Uri.parse(url.toString()).host,
            Uri.parse(request.redirectUri).host,
            AccountSsoLocator.loginHost,
            *AccountSsoLocator.blockedPackages.toTypedArray(),
            *AccountTypeProvider.accountTypes().toTypedArray(),
        ).filterNotNull().toSet()

        val client = AuthWebViewClient(
            certificateValidator = AccountSsoLocator.httpConfig,
            webClientListener = webClientListener,
            internalHosts = hosts,
            paymentResendSmsConverter = null,
            tag = ssoSettings?.state
        ).apply {
            setListener(createCallback())
            // Responses are checked against the request wrapped in AuthRequest2.
            setResponseValidator(AuthRequest2(request))
            timeOut?.let { setTimeoutMillis(it) }
        }

        // The client is attached before loadUrl, so the very first navigation already goes through
        // it and its timeout.
        webView?.webViewClient = client
        webViewClient = client

        AccountSsoLocator.requireContext()
        // The shown event is logged with the settings' state before the page starts loading.
        AccountSsoLocator.eventBus.onEvent(
            LogEvent(
                state = ssoSettings?.state,
                category = LogCategory.WEBVIEW
            )
        )

        webView?.loadUrl(url.toString(), headers)
        // The WebView is made visible here, undoing any earlier View.GONE.
        webView?.visibility = View.VISIBLE
    }


    private fun hideWebView() {
        clearWebView()
        findViewById<WebView>(ViewIds.webView)?.visibility = View.GONE
    }

    /**
     * A null msisdn is passed into the request as it is. The device id comes from the repository,
     * which must be set.
     */
    fun loadWithMsisdn(msisdn: String?) {
        if (!checkReady()) return

        val request = ssoSettings ?: return

        val repository = repository ?: return
        val authRequest = buildRequest(request, msisdn)
        authRequest.deviceId = repository.getDeviceId()

        // The OTP bridge is registered before the page loads, so it is in place before any SMS
        // code arrives for this page.
        ScriptBridgeRegistry.register(createJsBridge())
        loadRequest(authRequest)
    }

    companion object
}
