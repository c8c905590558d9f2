package transport

import account.AccountSsoLocator
import app.account.HttpClientProvider
import net.jalvovia.HttpClient
import net.jalvovia.HttpRequest
import org.json.JSONArray
import server.ServerApi

/** Fetches sign.json from the login server: a JSON array of signature SHA-256 strings. */
class TransportClient(private val transport: HttpClient) : ServerApi, HttpClientProvider {
    override fun fetchSigns(): Result<List<String>> = runCatching {
        val url = "${AccountSsoLocator.loginScheme}://${AccountSsoLocator.loginHost}/amserver/sso/main/android/sign/sign.json"
        val response = transport.execute(HttpRequest(url = url))
        if (response.responseCode != 200) error("sign.json: ${response.responseCode} ${response.responseMessage}")
        val array = JSONArray(response.body)
        List(array.length()) { array.getString(it) }
    }
}
