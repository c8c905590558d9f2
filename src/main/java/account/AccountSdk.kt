/*
 * Acts as the SDK's public entry point. init stores the app context, config and TLS certificate
 * provider in the shared AccountSsoLocator, then starts secure storage and background workers.
 * Later calls build repositories, auth views, account creators and SMS-consent hooks from that
 * same locator state. init must run before attachFragment, getFragmentHandler or error reporting,
 * because those read the stored context and throw IllegalStateException when it is missing. A
 * SecurityException during startup turns the SDK off and reports the installed SSO apps and
 * whether each carries the expected signature.
 */
package account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.account.UrlFetcher
import app.logging.LogSink
import app.util.CipherUtil
import app.util.SignatureHash
import apps.InstalledApp
import auth.AuthRequest
import auth2.AuthCallback
import ru.telvolin.sso.data.worker.SSOSignSync
import ru.telvolin.sso.logger.worker.UploadLogsWorker
import smsretriever.SmsRetrieverApi.SmsCodeCallback
import smsretriever.SmsConsentRequester
import sso.ui.SsoAuthPresenter
import sso.ui.SsoAuthView
import tls.NullCertificateProvider
import tls.TlsCertificateProvider

@SuppressLint("StaticFieldLeak")
object AccountSdk {

    /**
     * Falls back to a default SdkConfig when init never supplied one, then builds the repository
     * through initRepo on every read.
     */
    val repository: AccountRepository
        get() {
            if (AccountSsoLocator.accountConfig == null) {
                AccountSsoLocator.accountConfig = SdkConfig()
            }

            return initRepo()
        }

    private fun initRepo(): AccountRepository {
        // The result is also kept in the locator's callback field, so that field holds the
        // repository from the most recent read.
        AccountSsoLocator.callback = AccountSsoLocator.sessionRepo.create()

        return AccountSsoLocator.callback!!
    }

    private fun initSdk(context: Context) {
        // If initialize throws a SecurityException, neither worker is enqueued; if a scheduler
        // throws one afterwards, the catch cancels the log upload again.
        try {
            AccountSsoLocator.secureStorage.initialize()
            UploadLogsWorker.UploadScheduler.enqueue(context)

            SSOSignSync.Scheduler.enqueue(context)
        } catch (e: SecurityException) {
            AccountSsoLocator.enabled = false

            reportAccountCreateError(e)
            UploadLogsWorker.UploadScheduler.cancel(context)
        }
    }

    fun createAuthView(containerId: Int, repo: AccountRepository, listener: AuthCallback,
                       ssoSettings: AuthRequest): SsoAuthView {
        return SsoAuthPresenter(containerId, repo, AccountSsoLocator.userRepository,
                                ssoSettings, listener)
    }

    fun createAccountCreator(ssoSettings: AuthRequest, repo: AccountRepository): AccountCreator {
        return SeamlessLoginManager(
                UrlFetcher(AccountSsoLocator.sessionStore), ssoSettings, repo)
    }

    fun init(context: Context, certificatesRaw: Array<Int>, config: SdkConfig) {
        AccountSsoLocator.clientId = getAppVersion(context)
        AccountSsoLocator.appContext = context
        AccountSsoLocator.accountConfig = config

        // Only the first init installs a certificate provider and later calls keep it; an empty
        // certificatesRaw array selects NullCertificateProvider.
        if (AccountSsoLocator.httpConfig == null) {
            AccountSsoLocator.httpConfig = (
                    if (certificatesRaw.size == 0) NullCertificateProvider() else TlsCertificateProvider(
                            context, certificatesRaw))
        }

        // Runs last because error reporting inside initSdk needs appContext, which is set above.
        initSdk(context)
    }

    fun clearSession() {
        AccountSsoLocator.eventBus.setListener(null)
    }

    fun attachActivity(activity: Activity) {
        if (isSmsListenerSupported(activity))
            AccountSsoLocator.analytics.unregisterActivityReceiver(activity)
    }

    fun attachFragment(fragment: Fragment) {
        // Uses the stored app context, not the fragment's, so this throws IllegalStateException
        // before init.
        if (isSmsListenerSupported(requireContext()))
            AccountSsoLocator.analytics.unregisterFragmentReceiver(fragment)
    }

    fun getFragmentHandler(fragment: Fragment): SmsConsentRequester? {
        return if (isSmsListenerSupported(requireContext())) AccountSsoLocator.analytics.registerFragmentLauncher(
                fragment) else null
    }

    fun setListener(smsCodeCallback: SmsCodeCallback) {
        AccountSsoLocator.analytics.setListener(smsCodeCallback)
    }

    private fun getAppVersion(context: Context): String {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return pInfo.versionName.orEmpty()
    }

    private val appSignInfos: List<InstalledApp>
        get() = AccountSsoLocator.ssoAppProvider.ssoApps

    private fun isSmsListenerSupported(context: Context): Boolean {
        return CipherUtil.isSupported(context)
    }

    private fun reportAccountCreateError(e: Exception) {
        // Each installed SSO app becomes one line such as packageName:versionName:true, and the
        // lines are joined with CRLF.
        val appsSignInfo = appSignInfos.joinToString("\r\n") { info ->
            info.packageName + ":" + info.versionName + ":" +
                    SignatureHash.isSignedBy(requireContext(), info.packageName)
        }

        AccountSsoLocator.networkClient.logEvent("account_create_error",
                         ("Error on create account, message: " + e.message + "\r\n apps sign info:\r\n" + appsSignInfo))
    }

    private fun requireContext(): Context {
        return AccountSsoLocator.appContext
                ?: throw IllegalStateException("You should set context before, use setContext(context)")
    }
}
