/*
 * Declares three constant outcomes, with no fields or behavior attached.
 */
package payment3

enum class BankAppOpenResult {
    CANCELED,
    OPEN_DEFAULT,
    OPEN_APP
}
