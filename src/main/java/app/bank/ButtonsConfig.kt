/*
 * Pairs a private list of button types with the isLewis flag.
 */
package app.bank

class ButtonsConfig(private val buttons: List<ButtonType>, val isLewis: Boolean)
