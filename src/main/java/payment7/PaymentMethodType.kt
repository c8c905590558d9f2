/*
 * Lists payment method kinds with the string value each one uses, and resolves an incoming string
 * to its constant. Any string that matches no value resolves to UNKNOWN.
 */
package payment7

enum class PaymentMethodType(val value: String) {
    MTS_DENGI_BANK_CARD("mtsDengiBankCard"),
    MTS_BANK_CARD("mtsBankCard"),
    MTS_BANK_NEW_CARD("mtsBankNewCard"),
    BOUND_CARD("boundCard"),
    MTS_CHARGING("mtsCharging"),
    MTS_MOBILE_COMMERCE("mtsMobileCommerce"),
    E_MONEY_ACCOUNT("emoneyAccount"),
    EXT_MOBILE_COMMERCE("extMobileCommerce"),
    APPLE_PAY("applePay"),
    GOOGLE_PAY("googlePay"),
    SAMSUNG_PAY("samsungPay"),
    SBP("sbp"),
    NEW_CARD("newCard"),
    OTHER_BANK_NEW_CARD("otherBankNewCard"),
    E_WALLET_BINDING("eWalletBinding"),
    PROMISED_PAYMENT("promisedPayment"),
    CARD_TOKEN("cardToken"),
    UNKNOWN("");

    companion object PaymentMethodTypeLookup {

        // Case-insensitive lookup by type value
        @JvmStatic
        fun findByType(type: String?): PaymentMethodType {
            // A null type stays null here, matches no lowercased value, and ends as UNKNOWN.
            val lower = type?.lowercase()

            for (paymentMethodType in PaymentMethodType.values()) {
                // Both sides are lowercased, so "SBP" and "Sbp" both resolve to SBP. Constants are
                // checked in declaration order and the first match is returned.
                if (paymentMethodType.value.lowercase() == lower) {
                    return paymentMethodType
                }
            }

            return PaymentMethodType.UNKNOWN
        }
    }
}
