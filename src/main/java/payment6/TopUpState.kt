/*
 * Models top-up as either filled, with a card title and amount, or empty.
 */
package payment6

import java.math.BigDecimal

sealed class TopUpState {

    class TopUpFilled(
        val titleCard: String,
        val topUpAmount: BigDecimal
    ): TopUpState()

    object EmptyTopUpState: TopUpState()
}
