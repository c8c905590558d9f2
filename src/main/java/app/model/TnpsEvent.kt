/*
 * An event with an id and a map of parameters keyed by string, whose values can be of any type.
 */
package app.model

data class TnpsEvent(
    val id: String,
    val params: Map<String, Any>
)
