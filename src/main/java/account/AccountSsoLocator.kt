/*
 * Acts as the SDK's process-wide service locator: a few mutable configuration fields set by the
 * caller, plus collaborators built lazily on first access from other lazy properties. Most
 * builders reach requireContext, so appContext must be assigned before those properties are read,
 * or the access throws. Configuration such as httpConfig, accountConfig and enabled is read only
 * when a dependent property is first built, so later changes do not reach instances already
 * created. Account storage is built over SharedPreferences and AccountManager, and the event bus
 * is wired to a syncer whose router holds a database writer and a remote sender.
 */
package account

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import app.account.AccountManagerAdapter
import app.account.AccountManagerAdapter2
import app.account.AccountTokenValidator
import app.account.AccountUrlSource
import app.account.AccountUseCase
import app.account.AccountValidationUseCase
import app.account.ActiveAccountResolver
import app.account.ActiveAccountSupplier
import app.account.AvatarCache
import app.account.AvatarStore
import app.account.DeviceIdProvider
import app.account.DeviceIdProvider2
import app.account.HttpClientProvider
import transport.TransportClient
import app.account.IdTokenUseCase
import app.account.LocalUserAccountStorageAdapter
import app.account.LocalUserAccountUseCase
import app.account.NumberTypeRepository
import app.account.PackageTokenStore
import app.account.SignUpdateUseCase
import app.account.SignUseCase

import app.imagecache.NoOpImageCache

import app.logging.LogSink as AccountLogger
import app.logging.LogMessageFactory
import app.logging.LogSink

import app.logging2.LogRouter
import app.logging2.RemoteLogSender

import app.logging3.LogSender
import app.logging3.SafeLogSender
import app.logging3.RemoteLogSender as SecretLogSender

import app.util.CipherUtil

import auth.AccountStorage
import auth.AuthRequest
import auth.DefaultTextCipher
import auth.PrefsAccountStorage
import auth.SsoAppProvider
import auth.TextCipher

import auth2.AuthCallback
import auth2.AuthCallback as AuthProviderAccessor
import auth2.AuthUrlSource
import auth2.CacheLayer
import auth2.CacheLayerImpl
import auth2.NetworkChecker

import sdk.resources.R

import server.ServerApi

import filter.AllowAllAppsFilter
import filter.AppsFilter
import filter.FilterChain
import filter.SignatureAppsFilter
import filter.SignatureChecker

import net.jalvovia.HttpUrlConnectionClient

import extradata.ExtraDataCollectorImpl
import extradata.AppExtraDataCollector
import extradata.SystemExtraDataCollector

import appinfo.AppInfoProvider
import appinfo.PackageInfoProvider

import smsretriever.SmsRetrieverApi

import sso.storage.KeyValueStore
import sso.storage.LazySsoStorage
import sso.storage.SsoStorageFactory
import sso.storage.SsoStorageProvider

import storage.EventStore
import storage.SignStore
import storage.SsoDatabaseHelper

import tls.CertificateProvider

import analytics.EventDispatcher as EventBusImpl
import analytics.EventPublisher
import analytics.LogEventListener as SessionSyncer

import java.util.concurrent.Executors

/**
 * The lint suppression covers holding a Context in this object's static state for the whole
 * process.
 */
@SuppressLint("StaticFieldLeak")
internal object AccountSsoLocator {

    /**
     * Nothing here clears it, so once assigned it stays for the process lifetime.
     */
    var appContext: Context? = null

    /**
     * A Kotlin lazy initializer that throws here is not cached, so the next read of that property
     * tries to build it again.
     */
    fun requireContext(): Context {
        if (appContext == null) throw Exception("context is not initialized")
        return appContext!!
    }

    var scopes: Array<String>? = null
    var timestamp: Long? = null
    var clientId: String? = null

    var callback: AccountRepository? = null
    var storage: AuthProviderAccessor? = null
    var tokenStore: AuthRequest? = null

    internal val account = Account("MTC", "ru.telvolin.app")

    /**
     * Read only when userRepository is first built: true selects PackageTokenStore, false selects
     * the preferences-backed adapter.
     */
    var enabled: Boolean = true
    var blockedPackages: Set<String> = emptySet()

    /**
     * Read by sessionStore, loginService and transport at their first build; while null they
     * receive a null socket factory.
     */
    var httpConfig: CertificateProvider? = null
    /**
     * keyStore throws on its first access if this is still null.
     */
    var accountConfig: SdkConfig? = null

    var loginHost = "auth.provider.example"
    var loginScheme = "https"

    /**
     * Each read goes through requireContext, so it throws until appContext is set.
     */
    val context: Context
        get() = requireContext()

    val networkClient: LogSink by lazy { CoreServiceFactory() }

    val sessionStore: CacheLayer by lazy { CacheLayerImpl(httpConfig?.getSocketFactory()) }

    val analytics: SmsRetrieverApi by lazy { DefaultConfigProvider() }

    val accountManager by lazy { android.accounts.AccountManager.get(requireContext()) }

    val loginService: IdTokenUseCase by lazy { AccountUrlSource(userRepository, AuthUrlSource(httpConfig?.getSocketFactory())) }

    val tokenRepository: HttpClientProvider by lazy { TransportClient(transport) }

    val keyStore: AccountUseCase by lazy {
        NumberTypeRepository(
            encryptor,
            accountConfig ?: throw Exception("accountConfig is null")
        )
    }

    private val prefs: SharedPreferences by lazy { getSsoPreferences(requireContext()) }

    private val httpClient: TextCipher by lazy { DefaultTextCipher() }

    /**
     * Wraps the private preferences with DefaultTextCipher; authProviderAccessor returns this same
     * instance.
     */
    private val authProvider: AccountStorage by lazy { PrefsAccountStorage(prefs, httpClient) }

    private val authProviderAccessor: AccountStorage
        get() = authProvider

    internal val ssoAppProvider: SsoAppProvider by lazy {
        RepositoryFactory()
    }

    /**
     * SignStore shares the logSink database helper with the EventStore behind logger, and update
     * work goes to the single-thread ioExecutor.
     */
    internal val accountStore: SignUseCase by lazy {
        val mgr = serverApi
        val cache = SignStore(logSink)
        SignUpdateUseCase(mgr, cache, ioExecutor)
    }

    val serverApi: ServerApi by lazy {
        NetworkFactory()
    }

    private val requestInterceptor: AppsFilter by lazy {
        // Both filters are passed to one FilterChain in this order: the allow-all filter first,
        // then the signature check.
        FilterChain(
            listOf(
                AllowAllAppsFilter(),
                SignatureAppsFilter(SignatureChecker(context)),
            )
        )
    }

    private val logSink: SsoDatabaseHelper by lazy {
        SsoDatabaseHelper(requireContext())
    }

    val authManager: ActiveAccountSupplier by lazy { ActiveAccountResolver(authProvider, ssoAppProvider, requestInterceptor) }

    /**
     * The first read of encryptor builds this chain, including authManager, so keyStore,
     * credentialsStore, biometrics and userRepository all pull in the account-resolution graph.
     */
    private val database: SsoStorageProvider by lazy {
        SsoStorageFactory(
            requireContext(), accountManager, authManager
        )
    }

    private val encryptor: KeyValueStore by lazy {
        LazySsoStorage(database)
    }

    val credentialsStore: DeviceIdProvider by lazy {
        DeviceIdProvider2(
            requireContext(),
            encryptor,
        )
    }

    val secureStorage: AccountManagerAdapter by lazy {
        // Gets AccountManager directly instead of through the accountManager property; the local
        // name shadows that property.
        val accountManager = AccountManager.get(requireContext())
        AccountManagerAdapter2(accountManager)
    }

    val tokenSource: AccountValidationUseCase by lazy {
        AccountTokenValidator(keyStore)
    }

    /**
     * Computed on each read and always null, as is fallbackClient.
     */
    internal val fallbackStorage: AuthCallback?
        get() = null

    internal val fallbackClient: AccountLogger?
        get() = null

    // Falls back to a no-op cache when the storage cannot be created
    private val biometrics: AvatarStore by lazy {
        // requireContext throwing is caught here as well, so a read before appContext is set
        // stores NoOpImageCache, and lazy keeps that choice afterwards.
        try {
            AvatarCache(requireContext(), encryptor)
        } catch (e: Exception) {
            NoOpImageCache
        }
    }

    /**
     * loginService and eventBus both depend on this, so enabled must be set before either is first
     * read.
     */
    val userRepository: LocalUserAccountUseCase by lazy {
        if (enabled) {
            PackageTokenStore(encryptor, context.packageName, tokenSource)
        } else {
            LocalUserAccountStorageAdapter(authProviderAccessor)
        }
    }

    /**
     * One worker thread runs submitted tasks one at a time, in submission order; this object never
     * shuts it down.
     */
    val ioExecutor by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Three threads, used only by requestDispatcher.
     */
    private val networkExecutor by lazy { Executors.newFixedThreadPool(3) }

    internal val transport by lazy {
        // Both timeouts are 10_000 in the client's own unit.
        HttpUrlConnectionClient(
            connectTimeout = 10_000,
            readTimeout = 10_000,
            sslSocketFactory = httpConfig?.getSocketFactory(),
        )
    }

    /**
     * Writes to the same SQLite helper as accountStore.
     */
    private val logger by lazy { EventStore(logSink, startId = 1000) }

    /**
     * The secret comes from a string resource through CipherUtil.prepareSecret, so the first read
     * needs a context.
     */
    private val tokenCache: LogSender by lazy {
        SecretLogSender(
            CipherUtil.prepareSecret(context.getString(R.string.sdk_sso_log_secret)),
        )
    }

    /**
     * Uses the same tokenCache instance as requestDispatcher's remote writer.
     */
    internal val syncer by lazy { RemoteLogSender(logger, tokenCache) }

    /**
     * Returns a new factory on every call; requestFactory keeps the one instance the syncer uses.
     */
    internal fun createRequestClient(): LogMessageFactory {
        return LogMessageFactory(
            context,
            authProviderAccessor,
            ExtraDataCollectorImpl(
                listOf(
                    AppExtraDataCollector(AppInfoProvider(context), PackageInfoProvider(context)),
                    SystemExtraDataCollector()
                )
            )
        )
    }

    private val requestFactory by lazy {
        createRequestClient()
    }

    internal val requestDispatcher by lazy {
        // Database writes go through SafeLogSender around logger, while remote writes use
        // tokenCache directly.
        LogRouter(
            dbLogWriter = SafeLogSender(logger),
            remoteLogWriter = tokenCache,
            networkChecker = NetworkChecker(context),
            executor = networkExecutor,
        )
    }

    /**
     * Builds a new syncer per call; only eventBus calls it, once, when first read.
     */
    private fun createSessionSyncer(): SessionSyncer {
        return SessionSyncer(requestFactory, requestDispatcher)
    }

    val eventBus: EventPublisher by lazy { EventBusImpl(userRepository, createSessionSyncer()) }

    /**
     * First access builds most of the graph, and through keyStore it throws if accountConfig is
     * null.
     */
    val sessionRepo: UseCaseFactory by lazy {
        UseCaseFactoryImpl(
            userAccountUseCase = keyStore,
            deviceIdUseCase = credentialsStore,
            accountValidationUseCase = tokenSource,
            migrationRepo = tokenRepository,
            localUserAccountUseCase = userRepository,
            idTokenUseCase = loginService,
            eventPublisher = eventBus,
            logger = networkClient
        )
    }

    /**
     * Uses the context passed in, not appContext, so it also works before the locator is
     * initialized.
     */
    fun getSsoPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("ru.telvolin.sso", Context.MODE_PRIVATE)
    }

}
