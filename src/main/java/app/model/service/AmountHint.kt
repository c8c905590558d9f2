/*
 * An amount paired with a hint text; both nullable and serializable.
 */
package app.model.service

import java.io.Serializable
import java.math.BigDecimal

class AmountHint(
    val amount: BigDecimal? = null,
    val hintAmount: String? = null
) : Serializable
