/*
 * Holds the cashback flag and the used cashback amount, as an Int.
 */
package app.payresult

internal class CashbackInfo(val withCashBack: Boolean, val cashBackUseAmount: Int)
