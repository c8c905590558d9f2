/*
 * Open exception exposing nullable referer and headers strings alongside its message.
 */
package auth

open class HttpRequestException(
    message: String,
    val referer: String?,
    val headers: String?
) : Exception(message)
