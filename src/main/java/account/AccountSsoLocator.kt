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
import app.account.HttpClientProviderImpl
import app.account.IdTokenUseCase
import app.account.LocalUserAccountStorageAdapter
import app.account.LocalUserAccountUseCase
import app.account.NumberTypeRepository
import app.account.PackageTokenStore
import app.account.SignUpdateUseCase
import app.account.SignUpdater

import app.imagecache.NoOpImageCache

import app.logging.AccountLogger
import app.logging.LogMessageFactory
import app.logging.LogSink

import app.logging2.LogRouter
import app.logging2.RemoteLogSender

import app.logging3.LogSender
import app.logging3.SafeLogSender
import app.logging3.SecretLogSender

import app.util.CipherUtil

import auth.AccountStorage
import auth.AuthRequest
import auth.DefaultTextCipher
import auth.PrefsAccountStorage
import auth.SsoAppProvider
import auth.TextCipher

import auth2.AuthCallback
import auth2.AuthProviderAccessor
import auth2.AuthUrlSource
import auth2.CacheLayer
import auth2.CacheLayerImpl
import auth2.NetworkChecker

import sdk.SdkStringResources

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

import events.EventBusImpl
import events.EventPublisher
import events.SessionSyncer

import java.util.concurrent.Executors

@SuppressLint("StaticFieldLeak")
internal object AccountSsoLocator {

    var appContext: Context? = null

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

    private val account = Account("MTC", "ru.telvolin.app")

    var enabled: Boolean = true
    var blockedPackages: Set<String> = emptySet()

    var httpConfig: CertificateProvider? = null
    var accountConfig: SdkConfig? = null

    var loginHost = "auth.provider.example"

    val context: Context
        get() = requireContext()

    val networkClient: LogSink by lazy { CoreServiceFactory() }

    val sessionStore: CacheLayer by lazy { CacheLayerImpl(httpConfig?.socketFactory) }

    val analytics: SmsRetrieverApi by lazy { DefaultConfigProvider() }

    val accountManager by lazy { android.accounts.AccountManager.get(requireContext()) }

    val loginService: AccountUseCase by lazy { AccountUrlSource(userRepository, AuthUrlSource(httpConfig?.socketFactory)) }

    val tokenRepository: HttpClientProvider by lazy { HttpClientProviderImpl(transport, ioExecutor) }

    val keyStore: IdTokenUseCase by lazy {
        NumberTypeRepository(
            encryptor,
            accountConfig ?: throw Exception("accountConfig is null")
        )
    }

    private val prefs: SharedPreferences by lazy { getSsoPreferences(requireContext()) }

    private val httpClient: TextCipher by lazy { DefaultTextCipher() }

    private val authProvider: AccountStorage by lazy { PrefsAccountStorage(prefs, httpClient) }

    private val authProviderAccessor: AccountStorage
        get() = authProvider

    private val ssoAppProvider: SsoAppProvider by lazy {
        RepositoryFactory()
    }

    private val accountStore: SignUpdater by lazy {
        val mgr = serverApi
        val cache = SignStore(logSink)
        SignUpdateUseCase(mgr, cache, ioExecutor)
    }

    val serverApi: ServerApi by lazy {
        NetworkFactory()
    }

    private val requestInterceptor: AppsFilter by lazy {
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
        val accountManager = AccountManager.get(requireContext())
        AccountManagerAdapter2(accountManager)
    }

    val tokenSource: AccountValidationUseCase by lazy {
        AccountTokenValidator(keyStore)
    }

    private val fallbackStorage: AuthCallback?
        get() = null

    private val fallbackClient: AccountLogger?
        get() = null

    // Falls back to a no-op cache when the storage cannot be created
    private val biometrics: AvatarStore by lazy {
        try {
            AvatarCache(requireContext(), encryptor)
        } catch (e: Exception) {
            NoOpImageCache
        }
    }

    val userRepository: LocalUserAccountUseCase by lazy {
        if (enabled) {
            PackageTokenStore(encryptor, context.packageName, tokenSource)
        } else {
            LocalUserAccountStorageAdapter(authProviderAccessor)
        }
    }

    val ioExecutor by lazy { Executors.newSingleThreadExecutor() }
    private val networkExecutor by lazy { Executors.newFixedThreadPool(3) }

    private val transport by lazy {
        HttpUrlConnectionClient(
            connectionTimeout = 10_000,
            readTimeout = 10_000,
            socketFactory = httpConfig?.socketFactory,
        )
    }

    private val logger by lazy { EventStore(logSink, maxRecords = 1000) }

    private val tokenCache: LogSender by lazy {
        SecretLogSender(
            CipherUtil.prepareSecret(context.getString(SdkStringResources.sdk_sso_log_secret)),
        )
    }

    private val syncer by lazy { RemoteLogSender(logger, tokenCache) }

    private fun createRequestClient(): LogMessageFactory {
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

    private val requestDispatcher by lazy {
        LogRouter(
            logSource    = SafeLogSender(logger),
            remoteSyncer = tokenCache,
            netChecker   = NetworkChecker(context),
            concurrentPool = networkExecutor,
        )
    }

    private fun createSessionSyncer(): SessionSyncer {
        return SessionSyncer(requestFactory, requestDispatcher)
    }

    val eventBus: EventPublisher by lazy { EventBusImpl(userRepository, createSessionSyncer()) }

    val sessionRepo: UseCaseFactory by lazy {
        UseCaseFactoryImpl(
            keyStore = keyStore,
            credentialsStore = credentialsStore,
            tokenSource = tokenSource,
            tokenRepository = tokenRepository,
            userRepository = userRepository,
            analytics = loginService,
            eventBus = eventBus
        )
    }

    fun getSsoPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("ru.telvolin.sso", Context.MODE_PRIVATE)
    }

}
