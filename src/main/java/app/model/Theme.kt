/*
 * Two themes, LIGHT and DARK, one of which AppData holds.
 */
package app.model

enum class Theme {
    LIGHT,
    DARK
}
