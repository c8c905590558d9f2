// Stand-in for the TNPS survey server (POST v1/events), on 127.0.0.1: answers each batch of events with the poll one of them calls for.
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

class SurveyServer(port: Int = 0, private val applications: Set<String> = setOf("ru.telvolin.travel")) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val polls = linkedMapOf<String, Poll>()
    private val given = mutableSetOf<String>()

    /** Every batch received, as sent. */
    val batches = CopyOnWriteArrayList<JSONObject>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/v1/events") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** A poll shown after [eventId], once per subscriber. */
    fun addPoll(eventId: String, displayDelay: Long = 0, expirationTimeout: Long = 86_400_000) = apply {
        polls[eventId] = Poll("poll-${polls.size + 1}", displayDelay, expirationTimeout)
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return reply(exchange, 405, null)
        val body = runCatching { JSONObject(exchange.requestBody.readBytes().decodeToString()) }.getOrNull()
        val appData = body?.optJSONObject("appData")
        val events = body?.optJSONArray("events")
        if (appData == null || events == null) return reply(exchange, 400, null)
        batches += body
        if (appData.optString("applicationId") !in applications) return reply(exchange, 403, null)
        val subscriber = appData.optString("msisdnMain")
        val eventId = (0 until events.length()).map { events.getJSONObject(it).getString("id") }
            .firstOrNull { id -> polls[id]?.let { "$subscriber/${it.configId}" !in given } == true }
            ?: return reply(exchange, 204, null)
        val poll = polls.getValue(eventId)
        given += "$subscriber/${poll.configId}"
        val token = UUID.randomUUID().toString()
        val theme = if (appData.optBoolean("darkMode")) "dark" else "light"
        reply(exchange, 200, JSONObject()
            .put("configId", poll.configId)
            .put("url", "$baseUrl/poll/${poll.configId}?token=$token&theme=$theme")
            .put("displayDelay", poll.displayDelay)
            .put("expirationTimeout", poll.expirationTimeout)
            .put("eventId", eventId)
            .put("tempToken", token))
    }

    private fun reply(exchange: HttpExchange, code: Int, json: JSONObject?) {
        val bytes = json?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private class Poll(val configId: String, val displayDelay: Long, val expirationTimeout: Long)
}
