/*
 * Serializable holder of payment tools and a CardSbpPair that may be null.
 */
package payment.model2

import java.io.Serializable
import payment7.CardSbpPair
import payment7.PaymentMethodTool

class PaymentData(
    val paymentTools: List<PaymentMethodTool>,
    val paymentMethods: CardSbpPair?
) : Serializable
