/*
 * Holds a server address as scheme, host and port, either a fixed default or taken from a Uri, and
 * joins them into a URL string.
 */
package app.model

sealed class BaseUrl(
    private val scheme: String,
    private val host: String,
    private val port: String,
) {
    object Default : BaseUrl(
        scheme = "https",
        host = "survey.example",
        port = "443"
    )

    /** The survey server the app's settings name. */
    class Configured(url: android.net.Uri) : BaseUrl(url.scheme ?: "https", url.host.orEmpty(), url.port.takeIf { it != -1 }?.toString().orEmpty())

    fun toUrl(): String = if (port.isEmpty()) "$scheme://$host" else "$scheme://$host:$port"
}
