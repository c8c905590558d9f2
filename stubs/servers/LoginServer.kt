// Stand-in for the SSO login server (OAuth2 authorize with idt_token_hint, idtokeninfo, sign.json,
// log upload), on 127.0.0.1. Id tokens are HS256 JWTs signed with a key of this server's own.
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONObject

class LoginServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val key = SecretKeySpec(UUID.randomUUID().toString().toByteArray(), "HmacSHA256")
    private val revoked = mutableSetOf<String>()

    /** Signature hashes served in sign.json. */
    val signs = mutableListOf<String>()

    /** Every request, as `METHOD path?query`. */
    val requests = mutableListOf<String>()

    /** The SMS codes sent to each number by the login form. */
    val sentCodes = mutableMapOf<String, String>()

    /** The uploaded log messages. */
    val logs = mutableListOf<JSONObject>()

    val host: String get() = "127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** An id token for [msisdn], as the web login issues it. */
    fun issueToken(msisdn: String, type: String = "mobile", operator: String = "mMTS", name: String = "Абонент"): String {
        val claims = JSONObject()
            .put("sub", msisdn)
            .put("type", type)
            .put("tokenName", "id_token")
            .put("jti", UUID.randomUUID().toString())
            .put("realm", "/users")
            .put("globallyUniqueIdentifier", UUID.nameUUIDFromBytes(msisdn.toByteArray()).toString())
            .put("profile:description", name)
            .put("profile:picture", "https://avatar.example/$msisdn.png")
            .put("profile:mnp:operator", operator)
            .put("iat", System.currentTimeMillis() / 1000)
            .put("exp", System.currentTimeMillis() / 1000 + 3600)
        return sign(claims)
    }

    /** The number's tokens are refused from now on. */
    fun revoke(msisdn: String) {
        synchronized(revoked) { revoked += msisdn }
    }

    private fun sign(claims: JSONObject): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val body = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
            enc.encodeToString(claims.toString().toByteArray())
        return body + "." + enc.encodeToString(Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal(body.toByteArray()))
    }

    /** The claims of a token this server signed, still valid and not revoked; else null. */
    private fun verify(token: String?): JSONObject? {
        val parts = token?.split('.')?.takeIf { it.size == 3 } ?: return null
        val mac = Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal("${parts[0]}.${parts[1]}".toByteArray())
        if (Base64.getUrlEncoder().withoutPadding().encodeToString(mac) != parts[2]) return null
        val claims = JSONObject(String(Base64.getUrlDecoder().decode(parts[1])))
        if (claims.optLong("exp") < System.currentTimeMillis() / 1000) return null
        return claims.takeIf { synchronized(revoked) { it.getString("sub") !in revoked } }
    }

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        synchronized(requests) { requests += "${exchange.requestMethod} ${uri.path}${uri.rawQuery?.let { "?$it" } ?: ""}" }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        when (uri.path) {
            "/amserver/oauth2/authorize" -> authorize(exchange, query(uri.rawQuery))
            "/amserver/oauth2/idtokeninfo" -> {
                val claims = verify(query(body)["id_token"])
                if (claims == null) reply(exchange, 400, """{"error":"invalid_token"}""")
                else reply(exchange, 200, claims.toString())
            }
            "/amserver/sso/main/android/sign/sign.json" -> reply(exchange, 200, JSONArray(signs).toString())
            "/ssolog" -> {
                synchronized(logs) { logs += JSONObject(body) }
                reply(exchange, 201, "")
            }
            else -> reply(exchange, 404, "")
        }
    }

    private fun authorize(exchange: HttpExchange, query: Map<String, String>) {
        val redirect = query["redirect_uri"]
        if (redirect == null || query["client_id"] == null || query["response_type"] != "code") {
            return reply(exchange, 400, """{"error":"invalid_request"}""")
        }
        val token = when (val hint = query["idt_token_hint"]) {
            null -> loginForm(exchange, query["login_hint"], query["otp"]) ?: return
            else -> {
                val claims = verify(hint) ?: return reply(exchange, 401, """{"error":"invalid_grant"}""")
                issueToken(
                    claims.getString("sub"), claims.getString("type"),
                    claims.getString("profile:mnp:operator"), claims.getString("profile:description")
                )
            }
        }
        val location = StringBuilder(redirect).append(if ('?' in redirect) '&' else '?')
            .append("code=").append(UUID.randomUUID())
            .append(query["state"]?.let { "&state=$it" } ?: "")
            .append("&idt_token=").append(token)
        exchange.responseHeaders.add("Location", location.toString())
        exchange.sendResponseHeaders(302, -1)
    }

    /** The web login: a number gets an SMS code; the number with its code gets a token. */
    private fun loginForm(exchange: HttpExchange, msisdn: String?, otp: String?): String? {
        if (msisdn != null && otp != null && synchronized(sentCodes) { sentCodes.remove(msisdn) } == otp) return issueToken(msisdn)
        if (msisdn != null) synchronized(sentCodes) { sentCodes[msisdn] = (1000..9999).random().toString() }
        reply(exchange, 200, "<html><body><form><input name=\"login_hint\" value=\"${msisdn.orEmpty()}\"/><input name=\"otp\"/></form></body></html>")
        return null
    }

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun reply(exchange: HttpExchange, code: Int, text: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", if (text.startsWith("<")) "text/html" else "application/json")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }
}
