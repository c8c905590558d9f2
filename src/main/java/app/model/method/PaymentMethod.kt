/*
 * Gson model of one payment method as it is read from JSON. Flags such as isSelected and
 * isLoyaltyAvailable arrive as strings, not booleans, so callers have to read the text themselves.
 * The lateinit fields throw if they are read when their key was absent, and the nested objects
 * stay null.
 */
package app.model.method

import com.google.gson.annotations.SerializedName

class PaymentMethod {
    @SerializedName("id")
    lateinit var id: String

    @SerializedName("title")
    lateinit var title: String

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    /**
     * The JSON key is "type" while the property is paymentType, so renaming the property keeps
     * working only while this annotation stays.
     */
    @SerializedName("type")
    lateinit var paymentType: String

    @SerializedName("subTitle")
    var subTitle: String? = null

    @SerializedName("isSelected")
    lateinit var isSelected: String

    @SerializedName("isAutoPaymentAvailable")
    lateinit var isAutoPaymentAvailable: String

    @SerializedName("isLoyaltyAvailable")
    lateinit var isLoyaltyAvailable: String

    @SerializedName("isFiscalDeliveryAvailable")
    lateinit var isFiscalDeliveryAvailable: String

    @SerializedName("paymentMandatoryInfo")
    var paymentMandatoryInfo: PaymentMandatoryInfo? = null

    @SerializedName("cardType")
    lateinit var cardType: String

    @SerializedName("complexType")
    lateinit var complexType: String

    @SerializedName("eWalletBinding")
    var eWalletBinding: EWalletBindingInfo? = null

    @SerializedName("toolTipText")
    var toolTipText: String? = null

    @SerializedName("order")
    var order: String? = null

    @SerializedName("balance")
    var balance: Money? = null
}
