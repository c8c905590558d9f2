package app.uuid

import java.util.UUID

object UuidUtils {
    fun generateHexId(): String = UUID.randomUUID().toString().replace("-", "")
}
