/*
 * Variant that stores the given Int as titleText, which is never null.
 */
package ui.dialog

class ResourceTitleDialog(title: Int) : DialogTitle(title)
