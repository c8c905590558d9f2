/*
 * Holds a body, status code and message, defaulting to code 500 with empty text.
 */
package net.jalvovia

data class Response(
    val body: String = "",
    val responseCode: Int = 500,
    val responseMessage: String = ""
)
