/*
 * Error list row: an Int name plus an optional description given as an Int or as text.
 */
package app.payresult

internal class ErrorItemData(
    val name: Int, val resDescription: Int? = null, val description: String? = null
)
