/*
 * Holds the payment amount to display, with optional initial and cashback amounts and display
 * flags.
 */
package payment6

import java.math.BigDecimal

class AmountConfig(
    val currentAmount: BigDecimal,
    val initialAmount: BigDecimal? = null,
    val amountWithCashBack: BigDecimal? = null,
    val isShowCurrencySymbol: Boolean = true,
    val isShowAmountWithCashBack: Boolean = false
)
