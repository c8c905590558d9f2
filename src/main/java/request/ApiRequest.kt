package request

import config.ConfigHeaders
import net.request.HttpMethod
import okhttp3.RequestBody

/** One push server request: the API sets its path and method on [url] and [method]. */
class ApiRequest(
    baseUrl: String,
    val body: RequestBody? = null,
    val headers: ConfigHeaders? = null,
    val preferenceHeader: ConfigHeaders? = null,
) {
    var url: String = baseUrl
    var method: HttpMethod = HttpMethod.GET
}
