package sso

import account.AccountSsoLocator
import account.SsoStandIn
import auth.SsoAccount
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.telvolin.travel.MainActivity

@RunWith(RobolectricTestRunner::class)
class FlutterSsoPluginTest {
    /**
     * The server is shared by all tests. Its state is reset when the activity is built.
     */
    private val server = SsoStandIn.server
    /**
     * Resets after the activity starts and points the locator at the local login server over http.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        SsoStandIn.reset()
        AccountSsoLocator.httpConfig = null
        AccountSsoLocator.loginHost = server.host
        AccountSsoLocator.loginScheme = "http"
    }

    /**
     * Blocks until a reply arrives. notImplemented leaves the result null.
     */
    private fun call(method: String, args: Map<String, Any?>? = null): Any? {
        var reply: Any? = null
        var done = false
        activity.flutterEngine.dartExecutor.invoke("method/flutter_sso_plugin", method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result; done = true }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                reply = "$errorCode $errorMessage $errorDetails"; done = true
            }
            override fun notImplemented() { done = true }
        })
        SsoStandIn.await { done }
        return reply
    }

    private fun startSso() = call("initSso", mapOf("clientId" to "travel", "redirectUrl" to "mtstravel://sso", "scopes" to listOf("openid", "phone")))

    /** O1: initSso sets up the SDK: shared storage ready, sign sync and log upload scheduled. */
    @Test
    fun initSso() {
        assertEquals(true, startSso())
        val work = androidx.work.WorkManager.getInstance(activity)
        // The work keys are read under a lock on the manager, and the test waits until both are
        // scheduled.
        SsoStandIn.await { synchronized(work) { work.results.keys.containsAll(listOf("SSO_SIGN_SYNC_WORK", "UPLOAD_SSO_LOGS")) } }
        assertTrue(work.results.keys.containsAll(listOf("SSO_SIGN_SYNC_WORK", "UPLOAD_SSO_LOGS")))
        // Setup adds an account named "MTC" of type "ru.telvolin.app".
        assertTrue(android.accounts.AccountManager.get(activity).getAccountsByType("ru.telvolin.app").any { it.name == "MTC" })
        // Without redirectUrl and scopes, initSso answers an error whose text starts with
        // "PARAMS".
        assertTrue(call("initSso", mapOf("clientId" to "travel")).toString().startsWith("PARAMS"))
    }

    /** O6 and O14: seamless login from the stored token, then the current account, then logout. */
    @Test
    fun loginSeamlessThenCurrentAccountThenLogout() {
        startSso()
        // With no token stored, seamless login answers null.
        assertNull(call("loginSeamless"))
        val msisdn = SsoStandIn.newNumber()
        val token = server.issueToken(msisdn, name = "Иван")
        // The token is both saved among the numbers and made the current one.
        AccountSsoLocator.keyStore.addNumber(token)
        AccountSsoLocator.userRepository.value = token

        val reply = JSONObject(call("loginSeamless", mapOf("state" to "st-1")) as String)
        assertTrue(reply.getString("callbackResultURL").startsWith("mtstravel://sso?code="))
        // The "code" field equals the code query parameter of callbackResultURL.
        assertEquals(reply.getString("code"), android.net.Uri.parse(reply.getString("callbackResultURL")).getQueryParameter("code"))
        assertEquals(msisdn, reply.getJSONObject("account").getString("phoneNumber"))
        // After login, the current token is replaced by a new one.
        assertNotEquals(token, AccountSsoLocator.userRepository.value)
        // The request to the server carries the old token as idt_token_hint and the given state.
        assertTrue(server.requests.any { it.contains("idt_token_hint=") && it.contains("state=st-1") })

        val current = JSONObject(call("getCurrentAccount") as String)
        assertEquals(msisdn, current.getString("phoneNumber"))
        assertEquals("Иван", current.getString("name"))
        // The guid comes from the new current token.
        assertEquals(SsoAccount(AccountSsoLocator.userRepository.value!!).guid, current.getString("guid"))

        assertEquals(true, call("logout"))
        // After logout there is no current account.
        assertNull(call("getCurrentAccount"))
    }

    /** O4 and O5: selectAccount shows the chooser with the saved accounts; a tap logs in with that account. */
    @Test
    fun selectAccountThenTapSavedAccount() {
        startSso()
        // With no saved accounts, selectAccount answers null.
        assertNull(call("selectAccount"))
        val msisdn = SsoStandIn.newNumber()
        AccountSsoLocator.keyStore.addNumber(server.issueToken(msisdn))
        var reply: Any? = null
        // Invoked directly rather than through call(), because the reply comes only after the row
        // is tapped below.
        activity.flutterEngine.dartExecutor.invoke("method/flutter_sso_plugin", "selectAccount", mapOf("state" to "st-2"), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = errorCode }
            override fun notImplemented() {}
        })
        val chooser = { activity.supportFragmentManager.findFragmentByTag("AccountsBottomDialog")?.view }
        // Waits until the chooser's rows are bound.
        SsoStandIn.await { chooser()?.findViewById<android.view.View>(res.ViewIds.tvMsisdn) != null }
        val row = chooser()!!.findViewById<android.view.View>(res.ViewIds.layout)
        // The number is shown masked by CipherUtil.mask.
        assertEquals(app.util.CipherUtil.mask(msisdn), row.findViewById<android.widget.TextView>(res.ViewIds.tvMsisdn).text.toString())
        row.performClick()
        SsoStandIn.await { reply != null }
        assertEquals(msisdn, JSONObject(reply as String).getJSONObject("account").getString("phoneNumber"))
    }

    /** O7: "add another account" in the chooser opens the web login. */
    @Test
    fun addAnotherAccountFromChooser() {
        startSso()
        AccountSsoLocator.keyStore.addNumber(server.issueToken(SsoStandIn.newNumber()))
        activity.flutterEngine.dartExecutor.invoke("method/flutter_sso_plugin", "selectAccount", mapOf("state" to "st-7"), object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        })
        val chooser = { activity.supportFragmentManager.findFragmentByTag("AccountsBottomDialog")?.view }
        SsoStandIn.await { chooser()?.findViewById<android.view.View>(res.ViewIds.tvMsisdn) != null }
        // Tapping rootLayout, not an account row, opens the web login.
        chooser()!!.findViewById<android.view.View>(res.ViewIds.rootLayout).performClick()
        val webView = { activity.findViewById<android.webkit.WebView>(ru.telvolin.travel.R.id.webView) }
        SsoStandIn.await { webView()?.let { org.robolectric.Shadows.shadowOf(it).lastLoadedUrl }?.contains("oauth2/authorize") == true }
        assertTrue(org.robolectric.Shadows.shadowOf(webView()).lastLoadedUrl.contains("oauth2/authorize"))
    }

    /** O2: login opens the web form; the number and its SMS code bring the redirect, the account is added. */
    @Test
    fun webLogin() {
        // An https redirect here. It comes back through the WebView client, not a deep link.
        call("initSso", mapOf("clientId" to "travel", "redirectUrl" to "https://travel.example/sso", "scopes" to listOf("openid")))
        var reply: Any? = null
        activity.flutterEngine.dartExecutor.invoke("method/flutter_sso_plugin", "login", mapOf("state" to "st-3"), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = errorCode }
            override fun notImplemented() {}
        })
        val webView = { activity.findViewById<android.webkit.WebView>(ru.telvolin.travel.R.id.webView) }
        SsoStandIn.await { webView()?.let { org.robolectric.Shadows.shadowOf(it).lastLoadedUrl }?.contains("oauth2/authorize") == true }
        val page = org.robolectric.Shadows.shadowOf(webView()).lastLoadedUrl
        val msisdn = SsoStandIn.newNumber()
        fun open(url: String) = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).run {
            // Redirects are not followed so that Location can be read. The first request, without
            // a code, is what fills sentCodes for the number.
            instanceFollowRedirects = false
            responseCode
            getHeaderField("Location").also { disconnect() }
        }
        open("$page&login_hint=$msisdn")
        val redirect = open("$page&login_hint=$msisdn&otp=${server.sentCodes[msisdn]}")
        // Hands the redirect to the WebView's client as if the page had navigated there.
        org.robolectric.Shadows.shadowOf(webView()).webViewClient.shouldOverrideUrlLoading(webView(), redirect)
        SsoStandIn.await { reply != null }
        assertEquals(msisdn, JSONObject(reply as String).getJSONObject("account").getString("phoneNumber"))
        // The logged-in account is also stored.
        assertEquals(msisdn, AccountSsoLocator.callback!!.getStoredAccount()!!.msisdn)
    }

    /** O3: the consent SMS "NNNN - text" that arrives while the form is open puts its code into the form. */
    @Test
    fun smsCodeAutofill() {
        // The package is installed and SEND_PERMISSION granted before startSso and login, and the
        // SMS client is awaited afterwards.
        org.robolectric.Shadows.shadowOf(activity.packageManager).installPackage(
            android.content.pm.PackageInfo().apply { packageName = "com.google.android.gms" }
        )
        org.robolectric.Shadows.shadowOf(activity.application)
            .grantPermissions(com.google.android.gms.auth.api.phone.SmsRetriever.SEND_PERMISSION)
        startSso()
        activity.flutterEngine.dartExecutor.invoke("method/flutter_sso_plugin", "login", null, object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        })
        val client = { com.google.android.gms.auth.api.phone.SmsRetrieverClient.waiting }
        SsoStandIn.await { client() != null }
        // In "4821 - код для входа", the digits before " - " are the code.
        client()!!.receive("4821 - код для входа")
        SsoStandIn.await { org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null }
        val consent = org.robolectric.Shadows.shadowOf(activity).nextStartedActivityForResult
        // Answers the consent screen with RESULT_OK, passing its own intent back as data.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(consent.intent, android.app.Activity.RESULT_OK, consent.intent)
        val webView = activity.findViewById<android.webkit.WebView>(ru.telvolin.travel.R.id.webView)
        SsoStandIn.await { org.robolectric.Shadows.shadowOf(webView).lastEvaluatedJavascript != null }
        // The code reaches the form through the page's setOtpCode function.
        assertEquals("setOtpCode(\"4821\")", org.robolectric.Shadows.shadowOf(webView).lastEvaluatedJavascript)
    }

    /** O8: delete in the chooser asks for confirmation, then the account leaves the storage. */
    @Test
    fun deleteAccountFromChooser() {
        startSso()
        val msisdn = SsoStandIn.newNumber()
        AccountSsoLocator.keyStore.addNumber(server.issueToken(msisdn))
        activity.flutterEngine.dartExecutor.invoke("method/flutter_sso_plugin", "selectAccount", null, object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        })
        val fm = activity.supportFragmentManager
        // BUTTON_CONTAINER is what the test taps to start deletion.
        SsoStandIn.await { fm.findFragmentByTag("AccountsBottomDialog")?.view?.findViewById<android.view.View>(res.ViewIds.BUTTON_CONTAINER) != null }
        fm.findFragmentByTag("AccountsBottomDialog")!!.requireView().findViewById<android.view.View>(res.ViewIds.BUTTON_CONTAINER).performClick()
        SsoStandIn.await { fm.findFragmentByTag("DeleteDialog")?.view != null }
        fm.findFragmentByTag("DeleteDialog")!!.requireView().findViewById<android.view.View>(res.ViewIds.DELETE).performClick()
        // The account must leave both the callback's list and the key store.
        SsoStandIn.await { AccountSsoLocator.callback!!.getAccounts().none { it.msisdn == msisdn } }
        assertTrue(AccountSsoLocator.keyStore.getAvailableNumbers().none { it.msisdn == msisdn })
    }

    /** O6 error path: a token the server refuses gives an SDK error to Dart. */
    @Test
    fun loginSeamlessWithRefusedToken() {
        startSso()
        val msisdn = SsoStandIn.newNumber()
        val token = server.issueToken(msisdn)
        AccountSsoLocator.keyStore.addNumber(token)
        AccountSsoLocator.userRepository.value = token
        // Revoked after being stored, so the stored token is refused and Dart gets an error
        // starting with "SDK_ERROR_CODE".
        server.revoke(msisdn)
        assertTrue(call("loginSeamless").toString().startsWith("SDK_ERROR_CODE"))
    }
}
