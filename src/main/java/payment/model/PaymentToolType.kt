/*
 * Maps tool type strings to constants, falling back to UNKNOWN for null or unmatched input.
 */
package payment.model

enum class PaymentToolType(
    val value: String
) {
    CARD3DS(value = "card3ds"),
    CARD3DS2(value = "card3ds2"),
    OTP(value = "otp"),
    UNKNOWN(value = "");

    companion object {
        /**
         * Matching is case-sensitive: "otp" gives OTP, but "OTP" gives UNKNOWN.
         */
        @JvmStatic
        fun fromValue(type: String?): PaymentToolType =
            values().firstOrNull { it.value == type } ?: UNKNOWN
    }
}
