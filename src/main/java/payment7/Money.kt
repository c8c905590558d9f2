/*
 * Serializable BigDecimal amount paired with a currency string that is private and cannot be read
 * from outside.
 */
package payment7

import java.io.Serializable
import java.math.BigDecimal

class Money(
    val amount: BigDecimal,
    private val currency: String
) : Serializable {

}
