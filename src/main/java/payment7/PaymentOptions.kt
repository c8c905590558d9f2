/*
 * Carries serializable availability flags, a mutable order number and an optional mandatory info
 * message; both save-card flags are private.
 */
package payment7

import java.io.Serializable

class PaymentOptions(
    private val isNeedSaveCardCheckboxIsShowed: Boolean,
    private val isNeedSaveCardCheckboxIsSelected: Boolean,
    val isLoyaltyAvailable: Boolean,
    val isAutoPaymentAvailable: Boolean,
    val isFiscalDeliveryAvailable: Boolean,
    var order: Int,
    val paymentMandatoryInfo: ResultMessage?
) : Serializable
