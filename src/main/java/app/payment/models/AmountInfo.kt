/*
 * Holds the current amount and an optional initial amount, both BigDecimal.
 */
package app.payment.models

import java.io.Serializable
import java.math.BigDecimal

class AmountInfo internal constructor(
    val currentAmount: BigDecimal,
    val initialAmount: BigDecimal?
) : Serializable
