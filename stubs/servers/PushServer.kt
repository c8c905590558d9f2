// Stand-in for the push server (device auth, logout, main device, secure message bodies, delivered and read marks), on 127.0.0.1.
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import org.json.JSONObject

class PushServer(port: Int = 0, private val apiKey: String = "travel-key") {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val tokens = mutableMapOf<String, String>()
    private val messages = mutableMapOf<Int, String>()

    /** Registered devices by device id. */
    val devices = mutableMapOf<String, Device>()

    /** Message ids marked delivered, and read. */
    val delivered = mutableListOf<Int>()
    val read = mutableListOf<Int>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    class Device(val id: String, var msisdn: String?, var pushToken: String?) {
        var main = false
        var loggedIn = true
    }

    init {
        server.createContext("/") { exchange -> exchange.use { synchronized(this) { handle(it) } } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** Keeps [text] for the secure fetch; the returned id is what the push carries. */
    @Synchronized
    fun send(text: String): Int = (messages.size + 1).also { messages[it] = text }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val device = exchange.requestHeaders.getFirst("jwt-Token")?.let(tokens::get)?.let(devices::get)
        val mark = Regex("/message/(\\d+)/(delivered|read)").matchEntire(path)
        when {
            path == "/application/auth" -> auth(exchange)
            path == "/secureMessage" -> {
                val id = exchange.requestHeaders.getFirst("messageId")?.toIntOrNull()
                val text = messages[id] ?: return reply(exchange, 404, null)
                reply(exchange, 200, JSONObject().put("messageText", text).put("messageId", id.toString()))
            }
            device == null -> reply(exchange, 401, null)
            path == "/application/logout" -> {
                tokens.values.removeAll { it == device.id }
                device.loggedIn = false
                reply(exchange, 200, JSONObject().put("message", "logged out").put("code", 0))
            }
            path == "/device/set-as-main" -> {
                devices.values.filter { it.msisdn == device.msisdn }.forEach { it.main = it === device }
                reply(exchange, 200, JSONObject.quote(device.id))
            }
            mark != null -> {
                val id = mark.groupValues[1].toInt()
                if (id !in messages) return reply(exchange, 404, null)
                (if (mark.groupValues[2] == "read") read else delivered) += id
                reply(exchange, 200, JSONObject().put("message", mark.groupValues[2]))
            }
            else -> reply(exchange, 404, null)
        }
    }

    private fun auth(exchange: HttpExchange) {
        if (exchange.requestHeaders.getFirst("api-key") != apiKey) return reply(exchange, 401, null)
        val info = runCatching { JSONObject(exchange.requestBody.readBytes().decodeToString()) }.getOrNull()
        val id = info?.optString("deviceId").orEmpty()
        if (id.isEmpty()) return reply(exchange, 400, null)
        val device = devices.getOrPut(id) { Device(id, null, null) }
        device.msisdn = exchange.requestHeaders.getFirst("msisdn")
        device.pushToken = info?.optString("clientId")?.takeIf { it.isNotEmpty() } ?: device.pushToken
        device.loggedIn = true
        val token = UUID.randomUUID().toString()
        tokens[token] = id
        reply(exchange, 200, JSONObject().put("jwtToken", token))
    }

    private fun reply(exchange: HttpExchange, code: Int, body: Any?) {
        val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}
