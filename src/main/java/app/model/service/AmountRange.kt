/*
 * Optional lower and upper amount bounds; either end may be null.
 */
package app.model.service

import java.io.Serializable
import java.math.BigDecimal

class AmountRange(
    val min: BigDecimal?,
    val max: BigDecimal?
) : Serializable
