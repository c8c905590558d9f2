/*
 * Maps a card number string to a brand that supplies its input mask, length range and icon
 * resource. detect tries the entries in declaration order and returns the first whose pattern
 * matches the whole string, otherwise UNKNOWN.
 */
package inputmask

import app.payment.ui.DrawableRes

enum class CardBrand constructor(
    val cardPattern: Regex,
    val mask: String, val cardMinLength: Int, val cardMaxLength: Int, val resId: Int
) {

    /**
     * The trailing ".*" accepts any tail, so a partial number such as "5123" already matches.
     */
    MASTERCARD(Regex("^5[1-5][0-9].*$"), "#### #### #### ####", 16, 16, DrawableRes.ic_mastercard),
    VISA(Regex("^4[0-9].*$"), "#### #### #### ####", 16, 16, DrawableRes.ic_visa),
    MIR(Regex("^220[0-4].*$"), "#### #### #### #### ###", 16, 19, DrawableRes.ic_mir),
    /**
     * Needs full length: a four-digit prefix plus 8 to 15 digits, so 12 to 19 digits in all.
     */
    MAESTRO(
        Regex("^(5018|5020|5038|5893|6304|6759|6761|6762|6763)[0-9]{8,15}$"),
        "#### #### #### #### ###", 16, 19, DrawableRes.ic_maestro
    ),
    AMEX(Regex("^3[47][0-9]{13}$"), "#### #### #### #### ###", 15, 19, DrawableRes.ic_amex),
    /**
     * Each alternative fixes the total at 16 digits; matches() needs the whole string, so the lone
     * ^ changes nothing.
     */
    DISCOVER(
        Regex("^65[4-9][0-9]{13}|64[4-9][0-9]{13}|6011[0-9]{12}|(622(?:12[6-9]|1[3-9][0-9]|[2-8][0-9][0-9]|9[01][0-9]|92[0-5])[0-9]{10})"),
        "#### #### #### #### ###", 16, 19, DrawableRes.ic_discover
    ),
    JCB(Regex("^(?:2131|1800|35\\d{3})\\d{11}$"), "#### #### #### ####", 16, 16, DrawableRes.ic_jcb),
    /**
     * "62" plus 14 to 17 digits gives 16 to 19 digits in all.
     */
    UNION(Regex("^(62[0-9]{14,17})$"), "#### #### #### #### ###", 16, 19, DrawableRes.ic_union),
    UNKNOWN(Regex(""), "#### #### #### #### ###", 16, 19, 0);

    companion object {
        /**
         * Order settles overlaps: "6221260000000000" fits both DISCOVER and UNION but returns
         * DISCOVER.
         */
        fun detect(cardNumber: String): CardBrand =
            values().find { it.cardPattern.matches(cardNumber) } ?: UNKNOWN
    }
}
