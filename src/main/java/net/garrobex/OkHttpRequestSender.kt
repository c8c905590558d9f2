/*
 * Turns a Request2 into an OkHttp request, sends it asynchronously and routes the outcome to a
 * ResultObserver. send copies the URL and headers, serializes the body to JSON with Gson for POST
 * and PUT, enqueues the call and returns a RequestCall wrapper at once. ResponseCallback runs
 * later on an OkHttp thread. Transport failures and any status other than 200 or 204 go to
 * observer.onError, while those two codes have the body parsed into clazz and passed to onSuccess.
 */
package net.garrobex

import analytics.log.Logger2
import analytics.log.RequestCall
import app.observer.ResultObserver
import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import net.request.HttpMethod
import net.request.Request2
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

internal class OkHttpRequestSender(
    private val okHttpClient: OkHttpClient,
    private val responseParser: ResponseParser,
    private val gson: Gson,
    private val logger: Logger2
) : RequestSender {

    companion object {
        /**
         * Used as the Content-Type of every JSON body built in send.
         */
        private val JSON_MEDIA_TYPE: MediaType = MediaType.get("application/json; charset=utf-8")
    }

    override fun <REQ, RESP> send(
        request: Request2<REQ>,
        clazz: Class<RESP>,
        observer: ResultObserver<RESP>
    ): RequestCall {
        val url = request.url

        val requestBuilder = Request.Builder()
        requestBuilder.url(url)

        // Each key goes through addHeader, so these values are appended alongside any header of
        // the same name rather than replacing it.
        request.headers.keys.forEach { key ->
            requestBuilder.addHeader(key, request.headers[key] ?: "stub")
        }

        when (request.method) {
            HttpMethod.POST -> {
                val json = gson.toJson(request.body)
                requestBuilder.post(RequestBody.create(JSON_MEDIA_TYPE, json))
                logger.log("${OkHttpRequestSender::class.simpleName} request body = $json")
            }
            HttpMethod.GET -> {
                requestBuilder.get()
            }
            HttpMethod.PUT -> {
                val json = gson.toJson(request.body)
                requestBuilder.put(RequestBody.create(JSON_MEDIA_TYPE, json))
            }
            else -> {}
        }

        val okHttpRequest = requestBuilder.build()
        val okHttpCall = okHttpClient.newCall(okHttpRequest)
        logger.log("${OkHttpRequestSender::class.simpleName} send request url=$url")
        // enqueue returns immediately, and the observer is called later from OkHttp's dispatcher
        // thread, not from the thread that called send.
        okHttpCall.enqueue(ResponseCallback(clazz, observer, logger, responseParser))
        return OkHttpRequestCall(okHttpCall)
    }

    private class OkHttpRequestCall(private val call: Call) : RequestCall

    private class ResponseCallback<RESP>(
        private val clazz: Class<RESP>,
        private val observer: ResultObserver<RESP>,
        private val logger: Logger2,
        private val responseParser: ResponseParser,
    ) :
        Callback {

        override fun onFailure(call: Call, e: IOException) {
            logger.reportError(Exception("Failed request ${call.request().url()}: ${e.message}"))
            observer.onError(e)
        }

        override fun onResponse(call: Call, response: Response) {
            logger.log("Success request ${call.request().url()}; code=${response.code()}")
            // A 204 response is also handed to the parser, so parse must cope with an empty body.
            if (response.code() == HttpURLConnection.HTTP_OK ||
                response.code() == HttpURLConnection.HTTP_NO_CONTENT
            ) {
                observer.onSuccess(responseParser.parse(response, clazz))
            } else {
                // Closed here because the body is never read on this path, while on success the
                // open response is passed to the parser instead.
                response.close()
                observer.onError(IllegalStateException("${call.request().url()}; code=${response.code()}"))
            }
        }
    }
}
