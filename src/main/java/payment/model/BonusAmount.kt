/*
 * Holds an optional bonus amount as a nullable integer.
 */
package payment.model

class BonusAmount(val amount: Int?)
