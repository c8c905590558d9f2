/*
 * Reads an OkHttp response body as text, logs it, and maps it with Gson onto the given class. It
 * returns null when there is no body or when reading or parsing throws.
 */
package net.garrobex

import analytics.log.Logger2
import com.google.gson.Gson
import okhttp3.Response

class ResponseParser(
    private val logger: Logger2,
) {
    fun <V> parse(
        response: Response,
        clazz: Class<V>
    ): V? {
        var result: V? = null
        response.body()?.let { body ->
            try {
                // string() consumes the body, so it can be read only once per response.
                val bodyString = body.string()
                logger.log("${this::class.simpleName} parse response body=$bodyString")
                val gson = Gson()
                result = gson.fromJson(bodyString, clazz)
            } catch (e: Throwable) {
                logger.log("${this::class.simpleName} parse failed; reason=${e.message}")
            }
        }
        return result
    }
}
