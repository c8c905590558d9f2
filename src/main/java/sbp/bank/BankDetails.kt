package sbp.bank

import app.model.method.PaymentMandatoryInfo
import w8.c_2

internal class BankDetails {
    @c_2("imageUrl")
    var imageUrl: String? = null
        private set

    @c_2("subTitle")
    var subTitle: String? = null
        private set

    @c_2("complexType")
    var complexType: String? = null
        private set

    @c_2("commission")
    var commission: String? = null
        private set

    @c_2("paymentMandatoryInfo")
    var paymentMandatoryInfo: PaymentMandatoryInfo? = null
        private set

}
