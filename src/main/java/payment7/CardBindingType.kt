/*
 * Maps card binding code strings to enum constants, comparing each constant's code exactly.
 */
package payment7

enum class CardBindingType(val code: String) {
    BOUND_CARD("BOUND_CARD"),
    GENERAL_CARD("GENERAL_CARD"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromCode(type: String): CardBindingType {
            for (e: CardBindingType in values()) {
                if (e.code == type) {
                    return e
                }
            }
            // Any unmatched string, including different case such as "bound_card", yields UNKNOWN
            // rather than an exception.
            return UNKNOWN
        }
    }
}
