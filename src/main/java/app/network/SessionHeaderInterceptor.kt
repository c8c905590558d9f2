/*
 * OkHttp interceptor that stamps each outgoing request with fixed content-type and requestor
 * headers, adds a request id when one is missing, and forwards the request down the chain.
 */
package app.network

import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

class SessionHeaderInterceptor : Interceptor {

    private fun createRequestId(): String {
        return UUID.randomUUID().toString()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
        with(newRequest) {
            // header() replaces any value already set for the same name, so these three values
            // always win over the caller's.
            header("Content-Type", "application/json")
            header("Requestor-Type", "SDK Android")
            header("Requestor-Version", "2.7.1")
        }

        val requestId = request.headers()["Request-Id"]
        // An existing Request-Id is kept as is, and only a request without one gets a fresh random
        // UUID.
        requestId ?: newRequest.header("Request-Id", createRequestId())

        return chain.proceed(newRequest.build())
    }

    companion object
}
