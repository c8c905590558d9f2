package account

import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Binder
import app.account.AccountUrlSource
import app.account.LocalUserAccountUseCase
import app.account.auth.SeamlessAccountAuthenticator
import app.jwt.IdToken
import app.seamless.login.AccountItem
import app.seamless.login.LoginView
import app.seamless.login.SeamlessLoginManager as ChooserManager
import app.timing.TimedSession
import auth.AuthRequest
import auth.SignWhitelistChecker
import auth.SsoAccount
import auth.SsoAuthResult
import auth.token.TokenUrlSource
import auth2.AuthUrlSource
import idtoken.IdTokenClient
import java.security.cert.CertificateFactory
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telvolin.sso.authenticator.MtsAuthService
import ru.telvolin.sso.data.worker.SSOSignSync
import ru.telvolin.sso.provider.SSOContentProvider
import ru.telvolin.travel.R
import storage.SignStore
import storage.SsoDatabaseHelper
import tokenservice.IdTokenServiceImpl

@RunWith(RobolectricTestRunner::class)
class SsoJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = SsoStandIn.connect().also { SsoStandIn.initSdk(context) }

    /** O5: a saved account is tapped in the chooser: its token brings a code; a refused token drops it. */
    @Test
    fun loginWithSavedAccount() {
        val repository = AccountSsoLocator.callback!!
        val msisdn = SsoStandIn.newNumber()
        // Saving the account first makes it show up in getAccounts for the chooser.
        repository.switchAccount(SsoAccount(server.issueToken(msisdn)), Done)
        val view = RecordingView()
        val manager = ChooserManager(view, AuthRequest("travel", "mtstravel://sso", arrayOf("openid"), "s1"), TokenUrlSource(null))
        manager.loginWithAccount(repository.getAccounts().first { it.msisdn == msisdn })
        // await runs the main looper until the view reports a result, for at most ten seconds.
        SsoStandIn.await { view.result != null }
        assertNotNull(view.result!!.code)
        assertEquals(msisdn, repository.getStoredAccount()!!.msisdn)

        // Once the token is revoked, logging in with it asks the view to add that number again,
        // and the account is dropped.
        server.revoke(msisdn)
        manager.loginWithAccount(repository.getStoredAccount()!!)
        SsoStandIn.await { view.added != null }
        assertEquals(msisdn, view.added)
        assertTrue(repository.getAccounts().none { it.msisdn == msisdn })
    }

    /** O10: the master app's provider answers a whitelisted caller and refuses others. */
    @Test
    fun contentProviderSharesAccountsWithWhitelistedApps() {
        // The authority follows the package.sso.provider form built by ProviderUris.
        val provider = Robolectric.setupContentProvider(SSOContentProvider::class.java, "ru.telvolin.travel.sso.provider")
        // The caller package is signed with the first bundled certificate, so its signature counts
        // as whitelisted.
        val cert = CertificateFactory.getInstance("X.509").generateCertificate(context.resources.openRawResource(R.raw.sso_cert_first))
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "ru.telvolin.partner"
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "ru.telvolin.partner"; uid = Binder.getCallingUid() }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(cert.encoded))
        })
        val uri = Uri.parse("content://ru.telvolin.travel.sso.provider/accounts/accounts")
        shadowOf(provider).setCallingPackage("ru.telvolin.partner")
        assertNotNull(provider.insert(uri, ContentValues().apply { put("value", "[\"t\"]") }))
        provider.query(uri, null, null, null, null)!!.use { it.moveToFirst(); assertEquals("[\"t\"]", it.getString(0)) }

        // Any other caller, even the app itself, gets null from query.
        shadowOf(provider).setCallingPackage(context.packageName)
        assertNull(provider.query(uri, null, null, null, null))
    }

    /** O11: the account authenticator service binds and answers for the SSO account type. */
    @Test
    fun authenticatorService() {
        // Binding with the AccountAuthenticator action must give a binder.
        val binder = Robolectric.setupService(MtsAuthService::class.java).onBind(Intent("android.accounts.AccountAuthenticator"))
        assertNotNull(binder)
        // The returned bundle holds the account type under a key equal to that type.
        val added = SeamlessAccountAuthenticator(context).addAccount(null, "ru.telvolin.app", "master", null, null)
        assertEquals("ru.telvolin.app", added.getString("ru.telvolin.app"))
    }

    /** O12: the periodic worker fetches sign.json and the whitelist takes its signs. */
    @Test
    fun signWhitelistSync() {
        // 64 zero-padded hex digits made from nanoTime, so the sign is new to this run and no
        // earlier sync can have stored it.
        val sign = "%064x".format(System.nanoTime())
        server.signs += sign
        SSOSignSync.Scheduler.enqueue(context)
        val runs = androidx.work.WorkManager.getInstance(context).results
        // Waits until a result is recorded under the worker's unique work name.
        SsoStandIn.await { synchronized(runs) { runs["SSO_SIGN_SYNC_WORK"] != null } }
        AccountSsoLocator.ioExecutor.submit {}.get()
        val checker = SignWhitelistChecker(context, SignStore(SsoDatabaseHelper(context)))
        assertTrue(checker.contains(sign))
    }

    /** O15: the id token is fetched once, cached, revalidated at idtokeninfo, and refused once revoked. */
    @Test
    fun idTokenCacheAndValidation() {
        val msisdn = SsoStandIn.newNumber()
        val user = object : LocalUserAccountUseCase {
            // A token for a fresh number, so no other test can have revoked it.
            var token: String? = server.issueToken(msisdn)
            override fun getValue() = token
            override fun setValue(s: String?) { token = s }
        }
        val session = object : TimedSession {
            override var timeMillis = 0L
            override var session: IdToken? = null
        }
        val service = IdTokenServiceImpl(AccountUrlSource(user, AuthUrlSource(null)), IdTokenClient(OkHttpClient()), session, 0)
        // The first call fetches the token, which must equal the user's stored one.
        val first = service.getTokenBlocking().getOrThrow()
        assertEquals(user.token, first)
        Thread.sleep(1100)
        // After the wait the same token comes back, and the server must have seen a POST to
        // idtokeninfo.
        assertEquals(first, service.getTokenBlocking().getOrThrow())
        assertTrue(server.requests.any { it.startsWith("POST /amserver/oauth2/idtokeninfo") })

        // Once revoked, the next call fails. clearCache then empties the timed session.
        server.revoke(msisdn)
        Thread.sleep(1100)
        assertTrue(service.getTokenBlocking().isFailure)
        service.clearCache()
        assertNull(session.session)
    }

    /** O13: SDK events become log messages POSTed to the log endpoint; stored ones are flushed by the worker. */
    @Test
    fun logUpload() {
        val repository = AccountSsoLocator.callback!!
        val account = SsoAccount(server.issueToken(SsoStandIn.newNumber()))
        repository.switchAccount(account, Done)
        val removals = { synchronized(server.logs) { server.logs.filter { it.optString("event") == "udalenie_akkaunta" } } }
        // Only removals logged after this count can end the wait, so logs left by other tests do
        // not.
        val before = removals().size
        repository.removeAccount(account)
        SsoStandIn.await { removals().size > before }
        val log = removals().last()
        assertEquals("confirmed", log.getString("type"))
        assertEquals(context.packageName, log.getString("client_id"))

        // The upload worker sends stored events; the wait ends once none are left unsent.
        val store = storage.EventStore(SsoDatabaseHelper(context), 1)
        store.saveEvent(app.logging.LogMessage(event = "stored", type = "debug_log", realm = null, clientId = "travel", tokenType = "mobile", deviceId = null))
        ru.telvolin.sso.logger.worker.UploadLogsWorker.UploadScheduler.enqueue(context)
        SsoStandIn.await { store.getUnsentEvents().isEmpty() }
        assertTrue(synchronized(server.logs) { server.logs.any { it.optString("event") == "stored" } })
    }

    private object Done : CompletionListener {
        override fun onComplete() {}
        /**
         * Errors are rethrown so an SDK failure fails the test.
         */
        override fun onError(msg: Exception) = throw msg
    }

    /**
     * Records only the login result and the number the view is asked to add; every other call is
     * ignored.
     */
    private class RecordingView : LoginView {
        var result: SsoAuthResult? = null
        var added: String? = null
        override fun showError(e: Exception) {}
        override fun onAccountSelected(account: SsoAccount) {}
        override fun openUrl(url: String) {}
        override fun onLoginSuccess(result: SsoAuthResult) { this.result = result }
        override fun hideLoading() {}
        override fun addAccount(msisdn: String?) { added = msisdn }
        override fun updateAccounts(item: List<AccountItem>) {}
        override fun showAccountItems(items: List<AccountItem>) {}
    }
}
