/*
 * Variant that passes no value, so its titleText stays null.
 */
package ui.dialog

class EmptyDialogMessage : DialogTitle()
