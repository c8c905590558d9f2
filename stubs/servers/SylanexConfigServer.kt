// Stand-in for the Varioqub A/B config server, on 127.0.0.1: it holds experiments and gives each
// device a variant of every experiment whose client feature the request carries (nano protobuf in and out).
package servers

import com.google.protobuf.nano.vq.MessageNano
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.yandex.varioqub.config.internal.proto.RequestProto
import com.yandex.varioqub.config.internal.proto.ResponseProto
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

class SylanexConfigServer(port: Int = 0) {

    /** A test of [flag] whose variants share the devices; [feature] (name to value) limits it to clients that send it. */
    class Experiment(val testId: Long, val flag: String, val variants: List<String>, val feature: Pair<String, String>?)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val experiments = CopyOnWriteArrayList<Experiment>()

    /** Every config request received. */
    val requests: MutableList<RequestProto.Request> = Collections.synchronizedList(mutableListOf())

    /** The request URL for the setting `sylanex.url`, with %s for the client id. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/v1/app?client_id=%s"

    init {
        server.createContext("/v1/app") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    fun addExperiment(testId: Long, flag: String, vararg variants: String, feature: Pair<String, String>? = null) =
        apply { experiments += Experiment(testId, flag, variants.toList(), feature) }

    private fun handle(exchange: HttpExchange) {
        val clientId = exchange.requestURI.rawQuery.orEmpty().split('&').firstOrNull { it.startsWith("client_id=") }?.substringAfter('=')
        if (exchange.requestMethod != "POST" || clientId.isNullOrEmpty()) return reply(exchange, 400, null, null)
        val request = try {
            MessageNano.mergeFrom(RequestProto.Request(), exchange.requestBody.readBytes())
        } catch (e: Exception) {
            return reply(exchange, 400, null, null)
        }
        requests += request
        val features = request.clientFeatures.associate { it.name to it.value }
        val device = request.deviceId ?: request.userId
        val chosen = experiments
            .filter { it.feature == null || features[it.feature.first] == it.feature.second }
            .map { it to Math.floorMod("$clientId:$device:${it.testId}".hashCode(), it.variants.size) }
        val response = ResponseProto.Response().apply {
            flags = chosen.map { (experiment, variant) ->
                ResponseProto.Flag().apply { name = experiment.flag; value = experiment.variants[variant]; testId = experiment.testId }
            }.toTypedArray()
            experiments = chosen.joinToString(";") { (experiment, variant) -> "${experiment.testId}:$variant" }
        }
        val body = MessageNano.toByteArray(response)
        val etag = "\"${Integer.toHexString(body.contentHashCode())}\""
        if (exchange.requestHeaders.getFirst("If-None-Match") == etag) reply(exchange, 304, null, etag) else reply(exchange, 200, body, etag)
    }

    private fun reply(exchange: HttpExchange, code: Int, body: ByteArray?, etag: String?) {
        etag?.let { exchange.responseHeaders.add("ETag", it) }
        exchange.responseHeaders.add("Content-Type", "application/x-protobuf")
        exchange.sendResponseHeaders(code, body?.size?.toLong() ?: -1)
        body?.let { exchange.responseBody.write(it) }
    }
}
