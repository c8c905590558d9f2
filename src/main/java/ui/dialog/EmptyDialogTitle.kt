/*
 * Variant with no resource, so its titleText is left null.
 */
package ui.dialog

class EmptyDialogTitle : DialogTitle()
