/*
 * Stores one event row and decodes its JSON into a LogMessage on demand.
 */
package analytics.event

import app.logging.LogMessage

data class Event(
    val id: Long,
    val createdAt: Long,
    val isSent: Boolean,
    val json: String,
) {

    /**
     * Any exception during parsing yields null, so callers must handle a missing message.
     */
    fun parseJson(): LogMessage? {
        return try {
            GsonConfig.gson.fromJson(json, GsonConfig.responseType)
        } catch (e: Exception) {
            null
        }
    }

}
