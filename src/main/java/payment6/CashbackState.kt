/*
 * Models cashback as either available, with amounts and a premium flag, or disabled.
 */
package payment6

sealed class CashbackState {

    class CashbackAvailable(
        val availableCashback: Int,
        val useCashBack: Int,
        val isPremiumActive: Boolean
    ): CashbackState()

    object CashbackDisabled: CashbackState()
}
