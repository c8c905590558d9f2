/*
 * Callbacks that the scan screen fires when the user goes back or closes it.
 */
package scancard.ui

internal interface ScanCardActions {
    fun onBack()
    fun onClose()
}
