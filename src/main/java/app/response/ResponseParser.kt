package app.response

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response

/** JSON in and out of the push server's requests. */
object ResponseParser {
    val gson = Gson()
    private val JSON: MediaType = MediaType.get("application/json; charset=utf-8")

    fun <T> parse(response: Response, clazz: Class<T>): T = gson.fromJson(response.body()?.string(), clazz)

    fun toRequestBody(value: Any): RequestBody = RequestBody.create(JSON, gson.toJson(value))
}
