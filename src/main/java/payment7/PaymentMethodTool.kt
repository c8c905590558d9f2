/*
 * Describes one selectable payment method as a serializable data class. It combines a card kind
 * with optional card, SBP or wallet details, display and checkbox flags, and a method type. A few
 * fields stay mutable so the selection, title and tooltip state can change after the object is
 * built.
 */
package payment7

import java.io.Serializable

/**
 * Generated equality and hashing cover every constructor field, including the mutable title,
 * isSelected, card and isToolTipShowed, so changing them changes the hash.
 */
data class PaymentMethodTool(
    val cardType: CardType = CardType.UNKNOWN,
    val id: String? = null,
    var title: String? = null,
    val subTitle: String? = null,
    var isSelected: Boolean = false,
    var card: BankCard? = null,
    val sbp: SbpOption? = null,
    val eWalletBinding: BindingInfo? = null,
    val imageUrl: String? = null,
    val balance: Money? = null,
    val isNeedSaveCardCheckboxIsShowed: Boolean? = null,
    val isNeedSaveCardCheckboxIsSelected: Boolean? = null,
    val isLoyaltyAvailable: Boolean,
    val isAutoPaymentAvailable: Boolean,
    val order: Int = 0,
    val complexType: PaymentMethodType,
    val complexTypeStr: String,
    val paymentMandatoryInfo: ResultMessage? = null,
    val isFiscalDeliveryAvailable: Boolean,
    val toolTipText: String?,
    var isToolTipShowed: Boolean = false
) : Serializable {

    /**
     * SBP always gets a fixed label, NEW_CARD uses a default label only when title is null, and
     * any other kind returns title unchanged.
     */
    fun getDisplayTitle(): String? = when (cardType) {
        CardType.SBP -> "СБП"
        CardType.NEW_CARD -> title ?: "новую карту"
        else -> title
    }

    // Non-null counterpart of the generated title setter
    fun updateTitle(title: String) {
        this.title = title
    }

}
