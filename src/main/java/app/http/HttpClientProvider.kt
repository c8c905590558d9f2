package app.http

import java.util.concurrent.TimeUnit
import net.request.HttpMethod
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import request.ApiRequest

object HttpClientProvider {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    fun getHttpClient(): OkHttpClient = client

    fun buildRequest(parameters: ApiRequest): Request {
        val builder = Request.Builder().url(parameters.url)
        listOfNotNull(parameters.preferenceHeader, parameters.headers).forEach { headers ->
            headers.forEach { (name, value) -> builder.header(name, value.toString()) }
        }
        val body = parameters.body
            ?: if (parameters.method == HttpMethod.GET) null else RequestBody.create(null, ByteArray(0))
        return builder.method(parameters.method.name, body).build()
    }
}
