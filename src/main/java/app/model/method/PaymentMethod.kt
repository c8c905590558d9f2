package app.model.method

import w8.c_2

class PaymentMethod {
    @c_2("id")
    lateinit var id: String

    @c_2("title")
    lateinit var title: String

    @c_2("imageUrl")
    var imageUrl: String? = null

    @c_2("type")
    lateinit var paymentType: String

    @c_2("subTitle")
    var subTitle: String? = null

    @c_2("isSelected")
    lateinit var isSelected: String

    @c_2("isAutoPaymentAvailable")
    lateinit var isAutoPaymentAvailable: String

    @c_2("isLoyaltyAvailable")
    lateinit var isLoyaltyAvailable: String

    @c_2("isFiscalDeliveryAvailable")
    lateinit var isFiscalDeliveryAvailable: String

    @c_2("paymentMandatoryInfo")
    var paymentMandatoryInfo: PaymentMandatoryInfo? = null

    @c_2("cardType")
    lateinit var cardType: String

    @c_2("complexType")
    lateinit var complexType: String

    @c_2("eWalletBinding")
    var eWalletBinding: EWalletBindingInfo? = null

    @c_2("toolTipText")
    var toolTipText: String? = null

    @c_2("order")
    var order: String? = null

    @c_2("balance")
    var balance: Money? = null
}
