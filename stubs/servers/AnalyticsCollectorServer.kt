// Stand-in for the analytics collector, on 127.0.0.1: takes the protobuf ListMessageRequest POSTs, decodes them and keeps them.
package servers

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import ru.telvolin.analytics.sdk.proto.ListMessageRequest
import ru.telvolin.analytics.sdk.proto.MessageRequest

class AnalyticsCollectorServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** One accepted request: the flow id of its query and its decoded events. */
    class Batch(val flowId: String, val userAgent: String, val messages: List<MessageRequest>)

    val batches = CopyOnWriteArrayList<Batch>()

    /** Flow ids the collector knows; any other gets 403. Empty: all are known. */
    val knownFlowIds = mutableSetOf<String>()

    /** Largest body accepted; a larger one gets 413. */
    var maxBodyBytes = 1 shl 20

    val endPoint: String get() = "http://127.0.0.1:${server.address.port}/metric-api/api/message/protobuf/mobile/v1"

    /** All events received so far, oldest first. */
    val messages: List<MessageRequest> get() = batches.flatMap { it.messages }

    init {
        server.createContext("/metric-api/api/message/protobuf/mobile/v1") { exchange ->
            exchange.use {
                val query = it.requestURI.rawQuery.orEmpty().split('&').filter { p -> '=' in p }
                    .associate { p -> p.substringBefore('=') to URLDecoder.decode(p.substringAfter('='), "UTF-8") }
                val flowId = query["flowId"].orEmpty()
                val body = it.requestBody.readBytes()
                val (code, answer) = when {
                    it.requestMethod != "POST" -> 405 to "method"
                    flowId.isEmpty() || knownFlowIds.isNotEmpty() && flowId !in knownFlowIds -> 403 to "flowId"
                    body.size > maxBodyBytes -> 413 to "size"
                    else -> runCatching { ListMessageRequest.parseFrom(body) }.fold(
                        { list ->
                            batches += Batch(flowId, it.requestHeaders.getFirst("User-Agent").orEmpty(), list.messageRequestList)
                            200 to "{\"accepted\":${list.messageRequestCount}}"
                        },
                        { 400 to "protobuf" },
                    )
                }
                val bytes = answer.toByteArray()
                it.sendResponseHeaders(code, bytes.size.toLong())
                it.responseBody.write(bytes)
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}
