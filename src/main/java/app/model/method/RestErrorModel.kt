package app.model.method

import w8.c_2

data class RestErrorModel(
    @c_2("code") val code: String,
    @c_2("userMessage") val userMessage: String,
    @c_2("message") val message: String,
    @c_2("isFatal") val isFatal: String,
    @c_2("requestId") val requestId: String
)
