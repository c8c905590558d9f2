package app.navigation

/** Moves the pay flow between its screens. */
interface Router {
    val currentTag: String?
    fun showSimpleInit()
    fun openNextScreen()
    fun closeScreen()
    fun navigateBack()
    fun navigateToResult()
    fun navigateToAutoPayment()
    fun navigateToStatus()
    fun navigateToStart()
}
