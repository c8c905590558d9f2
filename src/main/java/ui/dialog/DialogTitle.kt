/*
 * Sealed base whose subclasses carry an optional Int title, null by default.
 */
package ui.dialog

sealed class DialogTitle(val titleText: Int? = null)
