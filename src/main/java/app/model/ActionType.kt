/*
 * Two action kinds, each holding a string code equal to its constant name.
 */
package app.model

enum class ActionType(private val code: String) {
    PLATE("PLATE"),
    SWIPE_OFF("SWIPE_OFF");
}
