package app.model.method

import w8.c_2
import java.io.Serializable

class SbpMethod : Serializable {
    @c_2("isAutoPaymentAvailable")
    lateinit var isAutoPaymentAvailable: String

    @c_2("isLoyaltyAvailable")
    lateinit var isLoyaltyAvailable: String

    @c_2("isFiscalDeliveryAvailable")
    lateinit var isFiscalDeliveryAvailable: String

    @c_2("paymentMandatoryInfo")
    var paymentMandatoryInfo: PaymentMandatoryInfo? = null

    @c_2("order")
    var order: String? = null
}
