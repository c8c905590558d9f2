/*
 * Sends an HttpRequest over a connection opened through CipherUtil with the optional SSL socket
 * factory. It applies the timeouts, headers and method, and writes the body only for a non-empty
 * POST. It then reads the reply into a Response. An IOException while connecting or reading
 * becomes a default Response, and the connection is disconnected after that phase. Errors from
 * building the URL or writing the body reach the caller.
 */
package net.jalvovia

import app.util.CipherUtil
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.SSLSocketFactory

class HttpUrlConnectionClient(
    private val connectTimeout: Int,
    private val readTimeout: Int,
    private val sslSocketFactory: SSLSocketFactory?
) : HttpClient {
    @Throws(IOException::class)
    override fun execute(request: HttpRequest): Response {
        val target = URL(request.url)
        val urlConnection = CipherUtil.openConnection(target, sslSocketFactory)
        urlConnection.readTimeout = readTimeout
        urlConnection.connectTimeout = connectTimeout
        for ((key, value) in request.headers) {
            urlConnection.setRequestProperty(key, value)
        }
        urlConnection.requestMethod = request.method
        // Any body on GET or another method is never sent; doOutput must be set before the output
        // stream is requested.
        if (!request.body.isNullOrEmpty() && request.method == "POST") {
            urlConnection.doOutput = true
            val outputPost = urlConnection.outputStream
            val writer = OutputStreamWriter(outputPost, "UTF-8")
            writer.write(request.body)
            writer.flush()
            writer.close()
            urlConnection.outputStream.close()
        }

        return try {
            // When a body was written, the connection is already open, so this call has no further
            // effect.
            urlConnection.connect()
            val inputStream =
                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) urlConnection.inputStream else urlConnection.errorStream
            val body = readStream(inputStream)
            Response(
                body,
                urlConnection.responseCode,
                urlConnection.responseMessage
            )
        } catch (exception: IOException) {
            // The default Response has an empty body, code 500 and an empty message.
            Response()
        } finally {
            urlConnection.disconnect()
        }
    }

    companion object {
        /**
         * Lines are joined without separators, so a body of "a\nb" becomes "ab".
         */
        private fun readStream(inputStream: InputStream): String {
            return BufferedInputStream(inputStream).use { inStream ->
                BufferedReader(
                    InputStreamReader(inStream, "UTF-8")
                ).use { reader ->
                    val result = StringBuilder()
                    // A read failure keeps whatever was read so far
                    try {
                        var line: String?
                        do {
                            line = reader.readLine()
                            if (line != null) result.append(line)
                        } while (line != null)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    result.toString()
                }
            }
        }
    }
}
