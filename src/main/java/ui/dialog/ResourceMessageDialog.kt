/*
 * Variant that passes its Int through as titleText, which is never null.
 */
package ui.dialog

class ResourceMessageDialog(title: Int) : DialogTitle(title)
