/*
 * Builds the request URL by putting the id into a %s template, using the custom template when one
 * is set.
 */
package app.network2

object UrlProvider {
    private var customUrl: String? = null

    fun buildUrl(uuid: String): String {
        val baseUrl = customUrl ?: "https://app.uaas.yandex.ru/v1/app?client_id=%s"
        return String.format(baseUrl, uuid)
    }

    fun setCustomUrl(url: String?) {
        customUrl = url
    }
}
