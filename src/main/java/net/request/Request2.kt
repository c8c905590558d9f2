package net.request

interface Request2<T> {
    val url: String
    val method: HttpMethod
    val headers: Map<String, String>
    val body: T
}
