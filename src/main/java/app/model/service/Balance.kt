/*
 * An amount with a currency that outside code cannot read back.
 */
package app.model.service

import java.io.Serializable
import java.math.BigDecimal

class Balance(
    val amount: BigDecimal,
    private val currency: String
) : Serializable
