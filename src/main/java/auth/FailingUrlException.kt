/*
 * Exception whose message joins a description with the failing URL; a null URL prints as "null".
 */
package auth

internal class FailingUrlException(
    private val description: String,
    val failingUrl: String?
) : Exception("$description, failingUrl: $failingUrl")
