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

    fun toUrl(): String = "$scheme://$host:$port"
}
