package auth

/**
 * Запрос на показ согласия.
 */
class ShowConsentRequest(
    referer: String? = null,
    headers: String? = null,
) : HttpRequestException("Show consent", referer, headers)
