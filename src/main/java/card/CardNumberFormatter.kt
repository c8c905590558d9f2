/*
 * Formats a card number for display. Spaces are stripped, then groups are inserted based on the
 * card type. Blank input gets an all-zero placeholder instead.
 */
package card

import cardtype.CardType

class CardNumberFormatter {

    companion object {
        fun formatCardNumber(cardNumber: String, type: CardType?): String {
            return if (!cardNumber.isBlank()) {
                val cardNumberWithoutSpaces = cardNumber.replace(" ", "")
                // American Express numbers are grouped 4-6-5, all others in blocks of four
                return if (type == CardType.AMERICAN_EXPRESS)
                    // Example: 378282246310005 becomes 3782 82246310005, then the first six-digit
                    // run gives 3782 822463 10005.
                    cardNumberWithoutSpaces.replaceFirst("\\d{4}".toRegex(), "$0 ")
                        .replaceFirst("\\d{6}".toRegex(), "$0 ").replaceFirst("\\d{5}".toRegex(), "$0").trim()
                else
                    cardNumberWithoutSpaces.replace("\\d{4}".toRegex(), "$0 ").trim()
            } else {
                "0000 0000 0000 0000"
            }
        }
    }

}
