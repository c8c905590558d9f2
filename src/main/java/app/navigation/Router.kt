package app.navigation

/** Moves the pay flow between its screens. */
interface Router {
    val currentTag: String?
    fun showSimpleInit()
    fun openNextScreen()
    fun closeScreen()
    fun navigateBack()
    fun navigateToResult()
    fun navigateToOtp()
    fun navigateToThreeDs()
    fun navigateToScanCard()
    fun navigateToStatus()
    fun navigateToFiscal()
    fun navigateToPaymentTools()
    fun openBankList()
    fun openSbpStatus()
    fun openTopUpLewis()
    fun navigateToAutoPayment()
    fun navigateToStart()
    fun showContactPicker()
    fun showPhoneInput()
    fun showBillScreen()
}
