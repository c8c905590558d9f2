/*
 * The two auto-payment modes, used as map keys in AutoPaymentSettings.
 */
package payment3

enum class AutoPaymentType {
    BALANCE,
    SCHEDULE
}
