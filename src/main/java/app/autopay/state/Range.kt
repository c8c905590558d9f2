/*
 * Serializable bounds pair with BigDecimal min and max values.
 */
package app.autopay.state

import java.io.Serializable
import java.math.BigDecimal

class Range(
    val min: BigDecimal,
    val max: BigDecimal
) : Serializable
