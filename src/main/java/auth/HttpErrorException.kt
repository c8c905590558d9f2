/*
 * HttpRequestException subtype that passes its message, referer and headers up unchanged.
 */
package auth

internal class HttpErrorException(
    message: String,
    referer: String?,
    headers: String?
) : HttpRequestException(message, referer, headers)
