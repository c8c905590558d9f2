// Stand-in for the Varioqub SDK's public API: defaults from an XML resource, fetch of the config over
// the SDK's request (RequestFormer, NetworkClient), activation into the RemoteConfigStore, typed getters.
// The request URL is the setting `sylanex.url` (a format with %s for the client id).
package varioqubsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.analytics3.ExperimentManager
import app.analytics3.IdentifierProvider
import app.core.Bootstrap
import app.experiments.ExperimentsManager
import app.network2.NetworkClient
import app.network2.NetworkResult
import app.network2.RequestFormer
import app.network2.UrlProvider
import app.remoteconfig.ExperimentStorage
import app.remoteconfig.RemoteConfigStore
import com.google.protobuf.nano.vq.MessageNano
import com.yandex.varioqub.config.internal.proto.ResponseProto
import config.ConfigValue
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.xmlpull.v1.XmlPullParser

interface SylanexFetchListener {
    fun onSuccess()
    fun onError(message: String, error: SylanexFetchError)
}

enum class SylanexFetchError { EMPTY_RESULT, IDENTIFIERS_NULL, RESPONSE_PARSE_ERROR, REQUEST_THROTTLED, NETWORK_ERROR }

class SylanexOptions private constructor(
    val clientId: String,
    val minimumFetchInterval: Long,
    val clientFeatures: Map<String, String>,
) {
    class Builder(private val clientId: String) {
        private var minimumFetchInterval = TimeUnit.HOURS.toMillis(12)
        private val clientFeatures = LinkedHashMap<String, String>()

        /** Milliseconds that must pass after a fetch before the next one goes out. */
        fun setMinimumFetchInterval(interval: Long) = apply { minimumFetchInterval = interval }

        fun addClientFeature(key: String, value: String) = apply { clientFeatures[key] = value }

        fun build() = SylanexOptions(clientId, minimumFetchInterval, clientFeatures.toMap())
    }
}

object Sylanex {
    const val URL_PROPERTY = "sylanex.url"

    private val main = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()
    private var options: SylanexOptions? = null
    private var url: String? = null
    private var adapterName = ""
    private lateinit var store: RemoteConfigStore
    private lateinit var experiments: ExperimentManager
    private lateinit var identifiers: IdentifierProvider
    private lateinit var network: NetworkClient
    @Volatile
    private var fetched: ResponseProto.Response? = null

    fun init(options: SylanexOptions, configProvider: ExperimentsManager, context: Context) {
        Bootstrap.init(context)
        url = System.getProperty(URL_PROPERTY)
        UrlProvider.setCustomUrl(url)
        adapterName = configProvider.getIdentifier()
        store = RemoteConfigStore()
        network = NetworkClient()
        experiments = ExperimentManager(configProvider).apply { restore() }
        identifiers = IdentifierProvider(experiments).apply { requestIdentifiers() }
        fetched = null
        this.options = options
    }

    /** Flag defaults from an XML resource of `<entry><key>..</key><value>..</value></entry>` items. */
    fun setDefaults(resId: Int) {
        val parser = Bootstrap.ensureInitialized().resources.getXml(resId)
        val defaults = LinkedHashMap<String, ConfigValue>()
        var tag: String? = null
        var key: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { defaults[it] = ConfigValue(parser.text.trim()) }
                }
            }
        }
        initialized().setDefaults(defaults)
    }

    /** Fetches the config in the background; [listener] hears the outcome on the main thread. */
    fun fetch(listener: SylanexFetchListener) {
        val options = checkNotNull(options) { "Sylanex is not initialized" }
        executor.execute {
            val failure = try {
                load(options)
            } catch (e: Exception) {
                (e.message ?: e.toString()) to SylanexFetchError.RESPONSE_PARSE_ERROR
            }
            main.post { if (failure == null) listener.onSuccess() else listener.onError(failure.first, failure.second) }
        }
    }

    private fun load(options: SylanexOptions): Pair<String, SylanexFetchError>? {
        val now = System.currentTimeMillis()
        if (now - ExperimentStorage.lastFetchTime < options.minimumFetchInterval) {
            return "Fetch throttled" to SylanexFetchError.REQUEST_THROTTLED
        }
        if (url == null) return "$URL_PROPERTY is not set" to SylanexFetchError.NETWORK_ERROR
        val ids = identifiers.awaitIdentifiers(10, TimeUnit.SECONDS) ?: return "No identifiers" to SylanexFetchError.IDENTIFIERS_NULL
        val payload = RequestFormer.formRequest(options.clientId, ids.userId, ids.deviceId, options.clientFeatures, adapterName)
        return when (val result = network.send(UrlProvider.buildUrl(options.clientId), payload)) {
            is NetworkResult.Success -> {
                val response = MessageNano.mergeFrom(ResponseProto.Response(), result.body)
                ExperimentStorage.lastFetchTime = now
                if (response.flags.isEmpty()) return "Empty config" to SylanexFetchError.EMPTY_RESULT
                fetched = response
                null
            }
            NetworkResult.NotModified -> {
                ExperimentStorage.lastFetchTime = now
                "Config not modified" to SylanexFetchError.EMPTY_RESULT
            }
            is NetworkResult.HttpError -> "HTTP ${result.code}" to SylanexFetchError.NETWORK_ERROR
            is NetworkResult.Failure -> (result.exception.message ?: result.exception.toString()) to SylanexFetchError.NETWORK_ERROR
        }
    }

    /** Makes the fetched config the active one, then calls [callback]. */
    fun activate(callback: () -> Unit) {
        fetched?.let { response ->
            val values = response.flags.associate { it.name to ConfigValue(it.value, it.testId) }
            initialized().setValues(values)
            ExperimentStorage.saveExperiments(response.experiments)
            experiments.setExperiments(response.experiments)
            experiments.applyConfigValues(values.values)
            fetched = null
        }
        callback()
    }

    /** When the config was last fetched (ms, 0 = never) and the active experiments. */
    fun status(): Map<String, Any> =
        mapOf("lastFetchTime" to ExperimentStorage.lastFetchTime, "experiments" to ExperimentStorage.loadExperiments())

    fun getString(key: String, defaultValue: String): String = value(key) ?: defaultValue

    fun getBool(key: String, defaultValue: Boolean): Boolean = value(key)?.toBooleanStrictOrNull() ?: defaultValue

    fun getDouble(key: String, defaultValue: Double): Double = value(key)?.toDoubleOrNull() ?: defaultValue

    fun getLong(key: String, defaultValue: Long): Long = value(key)?.toLongOrNull() ?: defaultValue

    /** The active value of [key]; reading a value that comes from a test marks the test triggered. */
    private fun value(key: String): String? {
        val value = initialized().getValue(key) ?: return null
        if (value.testId != 0L) experiments.addTestId(value.testId)
        return value.value
    }

    private fun initialized(): RemoteConfigStore {
        check(options != null) { "Sylanex is not initialized" }
        return store
    }
}
