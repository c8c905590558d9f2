/*
 * Enumerates the amount kinds that the limits payment configs carry.
 */
package payment6

enum class AmountType {
    RECOMMENDATION,
    DEFAULT,
    INIT
}
