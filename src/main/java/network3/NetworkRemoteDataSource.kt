/*
 * Sends an event batch as a protobuf POST to the configured endpoint, with the flowId added as a
 * query parameter. Each call builds a fresh OkHttp client limited to TLS 1.2, with 15-second
 * timeouts. setNetworkConfiguration and setInterceptor replace mutable state that the next
 * sendRequest reads, so they must run before sending to take effect. Transport failures are
 * swallowed and reported as code -1.
 */
package network3

import android.net.TrafficStats
import android.net.Uri
import app.hash.maskLeadingChars
import http.EventBatch
import http.HttpResponse
import java.util.EnumSet
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import net.ralmero.TlsArguments
import net.ralmero.TlsVersion
import network2.NetworkConfiguration
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import ru.telvolin.analytics.sdk.config.LibBuildConfig
import ru.telvolin.analytics.sdk.datasources.remote.RemoteDataSource
import ru.telvolin.analytics.sdk.logger.Logger

class NetworkRemoteDataSource @Inject constructor(
    private val buildConfig: LibBuildConfig
) : RemoteDataSource {
    private var interceptor: Interceptor? = null

    /**
     * Executes synchronously; any exception is passed to onFailure and turned into null instead of
     * propagating.
     */
    private fun OkHttpClient.executeCall(
        request: Request,
        onFailure: (Throwable) -> Unit
    ): Response? {
        return runCatching {
            Logger.d(
                "MTS_ANALYTICS",
                "Send data for flowId ${networkConfig.flowId.maskLeadingChars()}"
            )
            this.newCall(request).execute()
        }.onFailure(onFailure).getOrNull()
    }

    /**
     * Holds no endpoint until setNetworkConfiguration supplies one, so sendRequest returns (-1,
     * false) before that.
     */
    private var networkConfig: NetworkConfiguration = NetworkConfiguration()

    override suspend fun sendRequest(batch: EventBatch, userAgent : String?): HttpResponse {
        val endPoint = Uri.parse(networkConfig.endPoint ?: return HttpResponse(-1, false))
            .buildUpon()
            .apply { appendQueryParameter("flowId", networkConfig.flowId) }
            .build()
            .toString()
        // The body has no media type of its own, so the Content-Type header below declares it.
        val requestBody = RequestBody.create(null, batch.data)
        val request = Request.Builder()
            .url(endPoint)
            .header("User-Agent", userAgent ?: "")
            .addHeader("Content-Type", "application/x-protobuf")
            .post(requestBody)
            .build()

        TrafficStats.setThreadStatsTag(1)
        val tlsArguments = TlsArguments(EnumSet.of(TlsVersion.TLSv1_2))
        val builder = OkHttpClient.Builder()
            .apply {
                sslSocketFactory(tlsArguments.sslSocketFactory, tlsArguments.trustManager)
                connectTimeout(15, TimeUnit.SECONDS)
                readTimeout(15, TimeUnit.SECONDS)
                // Logs full bodies only in debug builds.
                if (buildConfig.isDebug) addInterceptor(
                    HttpLoggingInterceptor().setLevel(
                        HttpLoggingInterceptor.Level.BODY
                    )
                )
                // Added after the logging interceptor, so it runs later in the chain.
                interceptor?.let { addInterceptor(it) }
            }

        val client = builder.build()

        val response: Response? = client.executeCall(request, IgnoreErrors.IGNORE)
        Logger.d("MTS_ANALYTICS", "Status send data: ${response?.code()}")

        // Closes the response after reading it. Success needs a 2xx code and a non-null body, and
        // a null response gives (-1, false).
        return response.use {
            HttpResponse(
                response?.code() ?: -1,
                (response?.isSuccessful ?: false) && response?.body() != null
            )
        }
    }

    override fun setInterceptor(newInterceptor: Interceptor) {
        interceptor = newInterceptor
    }

    override fun setNetworkConfiguration(newConfig: NetworkConfiguration) {
        networkConfig = newConfig
    }
}
