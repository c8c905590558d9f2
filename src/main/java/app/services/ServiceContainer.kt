package app.services

import analytics.log.Logger2
import android.content.Context
import android.os.Handler
import app.model.BaseUrl
import app.model.PollInterval
import app.sync.BatchedEventQueue
import app.sync.EventQueue
import appdata.AppDataHolder
import com.google.gson.Gson
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import kotlin.reflect.KClass
import net.garrobex.OkHttpRequestSender
import net.garrobex.ResponseParser
import okhttp3.OkHttpClient
import questionnaire.PollEventSender

/** Builds the SDK's parts once, on its own thread, and hands them out by type. */
internal class ServiceContainer {
    private val services = mutableMapOf<KClass<*>, Any>()

    fun initialize(
        context: Context,
        environment: BaseUrl,
        logger: Logger2?,
        handler: Handler,
        trustManager: X509TrustManager?,
        config: PollInterval,
    ) {
        val log = logger ?: SilentLogger
        val client = OkHttpClient.Builder().apply {
            if (trustManager != null) {
                val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), SecureRandom()) }
                sslSocketFactory(ssl.socketFactory, trustManager)
            }
        }.build()
        val appDataHolder = AppDataHolder()
        val sender = OkHttpRequestSender(client, ResponseParser(log), Gson(), log)
        services[AppDataHolder::class] = appDataHolder
        services[EventQueue::class] =
            BatchedEventQueue(PollEventSender(sender, environment, appDataHolder), handler, log, config)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(type: KClass<T>): T =
        services[type] as T? ?: throw IllegalStateException("${type.simpleName}: SDK is not initialized")

    fun tokenStore(): TokenStore = get(TokenStore::class)
    fun diffCalculator(): DiffCalculator = get(DiffCalculator::class)
    fun dataMapper(): DataMapper = get(DataMapper::class)
    fun httpSession(): HttpSession = get(HttpSession::class)
    fun searchIndex(): SearchIndex = get(SearchIndex::class)
    fun layoutEngine(): LayoutEngine = get(LayoutEngine::class)
    fun schemaRegistry(): SchemaRegistry = get(SchemaRegistry::class)
    fun cacheStore(): CacheStore = get(CacheStore::class)
    fun themeProvider(): ThemeProvider = get(ThemeProvider::class)
    fun notificationHub(): NotificationHub = get(NotificationHub::class)
    fun preferences(): Preferences = get(Preferences::class)
    fun authGate(): AuthGate = get(AuthGate::class)
    fun cryptoHelper(): CryptoHelper = get(CryptoHelper::class)
    fun reportBuilder(): ReportBuilder = get(ReportBuilder::class)
    fun archiveWriter(): ArchiveWriter = get(ArchiveWriter::class)
    fun imageDecoder(): ImageDecoder = get(ImageDecoder::class)

    private object SilentLogger : Logger2 {
        override fun reportError(cause: Throwable) {}
        override fun log(msg: String) {}
    }
}
