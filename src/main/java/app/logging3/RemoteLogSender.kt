/*
 * Sends one LogMessage as a JSON POST to the /ssolog path on the login host given by
 * AccountSsoLocator, with the constructor string in a Basic Authorization header. Only 200 and 201
 * count as success. Any other code reads the response body through readResponse and throws
 * HttpRequestException with the code, message, body and headers. Any exception is rethrown to the
 * caller after the connection is closed.
 */
package app.logging3

import account.AccountSsoLocator
import app.logging.LogMessage
import auth.HttpRequestException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

internal class RemoteLogSender(private val secret: String) : LogSender {

    /**
     * The endpoint is built once, when the instance is created.
     */
    private val endpoint = "${AccountSsoLocator.loginScheme}://${AccountSsoLocator.loginHost}/ssolog"

    override fun send(logMessage: LogMessage) {
        var connection: HttpURLConnection? = null
        try {
            // The body is written inside apply, and opening outputStream already connects, so the
            // later connect() call has no further effect.
            connection = (URL(endpoint).openConnection() as HttpURLConnection).apply {
                connectTimeout = 10_000
                readTimeout = 10_000
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Authorization", "Basic $secret")
                requestMethod = "POST"
                doOutput = true
                OutputStreamWriter(outputStream, Charsets.UTF_8).use {
                    it.write(logMessage.toJson())
                    it.flush()
                }
            }

            connection.connect()
            val responseCode = connection.responseCode
            // For example, a 204 response is outside the list and is treated as a failure.
            if (responseCode !in ALLOWED_CODES) {
                val error = readResponse(connection)
                throw HttpRequestException(
                    "Bad response code ($responseCode, ${connection.responseMessage})\r\n\r\n$error",
                    endpoint,
                    connection.headerFields.toString()
                )
            }
        } catch (e: Exception) {
            AccountSsoLocator.fallbackClient
            throw e
        } finally {
            // This runs on both success and failure, so the connection is always released.
            connection?.disconnect()
        }
    }

    companion object {
        private fun readResponse(connection: HttpURLConnection): String {
            // A 404 is read from errorStream, while a 302 is read from inputStream.
            val stream = if (connection.responseCode >= 400) {
                connection.errorStream
            } else {
                connection.inputStream
            }
            val sb = StringBuilder()
            // forEachLine strips line breaks, so the lines are joined with nothing between them.
            InputStreamReader(stream, Charsets.UTF_8).use { it.forEachLine { line -> sb.append(line) } }
            return sb.toString()
        }

        private val ALLOWED_CODES = listOf(
            HttpURLConnection.HTTP_CREATED,
            HttpURLConnection.HTTP_OK
        )
    }
}
