/*
 * Serializable product description for a payment choice, holding commission, method type,
 * subtitle, image link and mandatory info message.
 */
package payment8

import java.io.Serializable
import java.math.BigDecimal
import payment7.PaymentMethodType
import payment7.ResultMessage

class PaymentProduct(
    private val commission: BigDecimal? = null,
    val complexType: PaymentMethodType? = null,
    private val complexTypeStr: String? = null,
    private val subTitle: String? = null,
    val imageUrl: String? = null,
    val paymentMandatoryInfo: ResultMessage? = null
) : Serializable
