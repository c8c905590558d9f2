/*
 * Data holder whose id defaults to 0 and whose installId is mutable and nullable.
 */
package app.preference

data class Preference(
    val id: Long = 0,
    var installId: String? = null
)
