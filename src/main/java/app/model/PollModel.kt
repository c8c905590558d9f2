/*
 * Immutable poll description with a url, a display delay, an expiration timeout and related
 * identifiers.
 */
package app.model

data class PollModel(
    val id: String,
    val url: String,
    val displayDelay: Long,
    val expirationTimeout: Long,
    val eventId: String,
    val questionnaireToken: String
)
