/*
 * Cashback data: an optional cashback value and a required repayment ratio.
 */
package app.payment.models

import java.io.Serializable
import java.math.BigDecimal

class CashbackInfo internal constructor(
    val cashbackValue: BigDecimal?,
    val repaymentRatio: BigDecimal
) : Serializable
