/*
 * Selects which auto-payment text applies: balance, schedule, or all.
 */
package payment.service

enum class AutoPaymentTextType {
    SINGLE_BALANCE,
    SINGLE_SCHEDULE,
    ALL
}
