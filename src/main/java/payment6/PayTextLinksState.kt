/*
 * Tracks which of three text links were visited, all false by default.
 */
package payment6

data class PayTextLinksState(
    val isAutoPaymentVisited: Boolean = false,
    val isCommissionVisited: Boolean = false,
    val isAgreementVisited: Boolean = false
)
