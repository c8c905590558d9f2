/*
 * Wraps a theme parameter string, with shared presets for empty, dark and custom.
 */
package auth

import java.io.Serializable

class Theme(val parameter: String) : Serializable {
    companion object {
        val EMPTY = Theme("")
        val DARK = Theme("dark")
        val CUSTOM = Theme("custom")
    }
}
