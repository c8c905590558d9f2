/*
 * Declares the two actions the scan screen needs: going back and saving a scanned result map.
 */
package cardscan

internal interface ScanCardFragmentViewModel {
    fun navigateBack()
    fun saveScanResult(result: Map<String, String>)
}
