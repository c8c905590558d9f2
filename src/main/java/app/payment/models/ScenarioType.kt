/*
 * Maps scenario strings to enum constants, with UNKNOWN as the fallback.
 */
package app.payment.models

enum class ScenarioType(val value: String) {
    PAYMENT("payment"),
    PAYMENT_TOKEN_CREATE("paymentTokenCreate"),
    SUBSCRIPTION_CREATE("subscriptionCreate"),
    SUBSCRIPTION_PAYMENT_TOOL_UPDATE("subscriptionPaymentToolUpdate"),
    SUBSCRIPTION_CREATE_DELAYED("subscriptionCreateDelayed"),
    SUBSCRIPTION_RECOVERY("subscriptionRecovery"),
    REFILL("only manual setup"),
    REFILL_LEWIS("only manual setup"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromValue(type: String?): ScenarioType = values().find {
            it.value == type
        } ?: UNKNOWN
    }
}
