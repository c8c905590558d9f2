/*
 * Gathers mutable payment state: available methods, the chosen tool and its list position, NSPK
 * banks, a bank start action and card data. Every field has a default, so an empty Serializable
 * instance can be built.
 */
package payment3

import app.bank.BankUrlInfo
import app.link.ImageLink
import payment.model2.PaymentData
import payment7.PaymentMethodTool
import payment8.PaymentProduct
import java.io.Serializable

class PaymentState(
    var paymentMethods: PaymentData? = null,
    var currentPaymentTool: PaymentMethodTool? = null,
    var lastSelectedPositionPaymentTool: Int = 0,
    var nspkBanks: MutableList<ImageLink> = mutableListOf(),
    var bankStartAction: BankUrlInfo? = null,
    var emvCardData: CardData? = null,
    var cardInfo: PaymentProduct? = null
) : Serializable
