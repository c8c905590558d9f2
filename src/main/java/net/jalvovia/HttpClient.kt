package net.jalvovia

import java.io.IOException

interface HttpClient {
    @Throws(IOException::class)
    fun execute(request: HttpRequest): Response
}
