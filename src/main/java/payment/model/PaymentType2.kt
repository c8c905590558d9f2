/*
 * Maps payment type strings to constants, falling back to UNKNOWN for null or unmatched input.
 */
package payment.model

enum class PaymentType2(
    val value: String
) {
    PAYMENT(value = "payment"),
    SUBSCRIPTIONS(value = "subscriptions"),
    UNKNOWN(value = "");

    companion object {
        /**
         * Matching is exact: "subscriptions" gives SUBSCRIPTIONS, but "Payment" gives UNKNOWN.
         */
        @JvmStatic
        fun fromValue(type: String?): PaymentType2 =
            values().firstOrNull { it.value == type } ?: UNKNOWN
    }
}
