/*
 * Enumerates card kinds, each with a string value, and maps an incoming string back to its
 * constant.
 */
package payment7

enum class CardType(val value: String) {
    MASTERCARD("MASTERCARD"),
    MIR("MIR"),
    VISA("VISA"),
    NEW_CARD("NEW_CARD"),
    GOOGLE_PAY("GOOGLE_PAY"),
    SAMSUNG_PAY("SAMSUNG_PAY"),
    SBP("SBP"),
    UNKNOWN("");

    companion object CardTypeLookup {

        @JvmStatic
        fun findByValue(value: String?): CardType {
            for (cardType in CardType.values()) {
                // The match is exact and case-sensitive, so "visa" or null matches nothing and
                // falls through to UNKNOWN.
                if (cardType.value == value) {
                    return cardType
                }
            }

            return CardType.UNKNOWN
        }
    }
}
