/*
 * Serializable set of three ranges: amount, balance threshold and monthly limit.
 */
package app.autopay.state

import java.io.Serializable

class PaymentAmounts(
    val amount: Range,
    val balanceThreshold: Range,
    val monthlyPaymentsLimit: Range
) : Serializable
