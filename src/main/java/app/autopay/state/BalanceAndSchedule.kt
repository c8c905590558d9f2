/*
 * Serializable pair of balance amounts and schedule amount, either may be null.
 */
package app.autopay.state

import java.io.Serializable

class BalanceAndSchedule(
    val balance: PaymentAmounts?,
    val schedule: AmountHolder?
) : Serializable
