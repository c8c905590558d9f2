package emv

import cardtype.CardType
import java.util.Date

/** What was read from a card's EMV application. */
class EmvCard(
    val cardNumber: String,
    val expiryDate: Date?,
    val cardType: CardType?,
    val isBlocked: Boolean = false,
)
