package net.request

enum class HttpMethod {
    GET,
    POST,
    PUT,
}
