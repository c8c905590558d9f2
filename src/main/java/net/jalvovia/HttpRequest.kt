/*
 * Holds the method, URL, headers and optional body of a request, defaulting to GET.
 */
package net.jalvovia

open class HttpRequest(
    val method: String = "GET",
    val url: String = "https://login.example/amserver/sso/main/android/sign/sign.json",
    val headers: MutableMap<String, String> = mutableMapOf(),
    val body: String? = null
)
