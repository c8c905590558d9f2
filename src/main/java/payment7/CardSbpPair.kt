/*
 * Serializable holder pairing an optional card option with an optional SBP option.
 */
package payment7

import java.io.Serializable

class CardSbpPair(
    val card: PaymentOptions?,
    val sbp: SbpOption?
) : Serializable {
}
