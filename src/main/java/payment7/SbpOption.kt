/*
 * Serializable SBP payment option holding availability flags, an order that only the class can
 * change, and a mutable URL.
 */
package payment7

import java.io.Serializable

class SbpOption(
    val loyaltyAvailable: Boolean,
    val autoPaymentAvailable: Boolean,
    val fiscalDeliveryAvailable: Boolean,
    order: Int,
    sbpUrl: String? = null,
    val paymentMandatoryInfo: ResultMessage? = null
) : Serializable {
    var order = order
        private set

    var sbpUrl: String? = sbpUrl
}
