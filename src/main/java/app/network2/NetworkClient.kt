/*
 * Posts a protobuf payload over OkHttp and turns the outcome into a NetworkResult, using an ETag
 * for conditional requests. On the first send, each instance loads the stored ETag once and sends
 * it as If-None-Match. Each response that arrives then replaces that ETag and saves it back, so
 * the next call is conditional on the latest response.
 */
package app.network2

import app.core.Bootstrap
import app.core.Logger2
import app.remoteconfig.ExperimentStorage
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.util.concurrent.atomic.AtomicBoolean

class NetworkClient {
    private val tag = "NetworkClient"
    private val client = OkHttpClient()
    /**
     * Guards the one-time ETag load: compareAndSet lets only the first caller read storage, even
     * when sends run at once.
     */
    private val initialized = AtomicBoolean(false)
    private var etag = ""

    private fun loadStoredEtag() {
        if (initialized.compareAndSet(false, true)) {
            etag = ExperimentStorage.loadEtag()
        }
    }

    fun send(url: String, payload: ByteArray): NetworkResult {
        loadStoredEtag()
        Bootstrap.ensureInitialized()
        Logger2.info(tag, "Network request to: $url. Content length - ${payload.size}")
        val response = try {
            client.newCall(
                Request.Builder()
                    .post(RequestBody.create(MediaType.parse("application/x-protobuf"), payload))
                    .url(url)
                    .header("If-None-Match", etag)
                    .build()
            ).execute()
        } catch (t: Throwable) {
            Logger2.error(tag, "request for $url failed : ", t)
            return NetworkResult.Failure(t)
        }

        return try {
            response.use {
                // Runs for every response that arrives, errors included, and a missing header
                // becomes an empty string that the next request sends as is.
                etag = response.header("ETag").orEmpty()
                ExperimentStorage.saveEtag(etag)
                when {
                    response.isSuccessful -> NetworkResult.Success(resolveBody(response))
                    // Reached only for codes outside 200–299, because isSuccessful takes those
                    // first.
                    response.code() == 304 -> NetworkResult.NotModified
                    else -> NetworkResult.HttpError(response.code())
                }
            }
        } catch (t: Throwable) {
            Logger2.error(tag, "request for $url failed : ", t)
            NetworkResult.Failure(t)
        }
    }

    private fun resolveBody(response: Response): ByteArray {
        // A missing body yields an empty array, so Success always carries a non-null array.
        if (response.body() == null) {
            return ByteArray(0)
        }
        return response.body()!!.bytes()
    }
}
