/*
 * Holds a bank's display and payment details, read from JSON by Gson through the SerializedName
 * keys.
 */
package sbp.bank

import app.model.method.PaymentMandatoryInfo
import com.google.gson.annotations.SerializedName

class BankDetails {
    /**
     * The setters are private, so values arrive only through deserialization, and each field stays
     * null when its key is absent.
     */
    @SerializedName("imageUrl")
    var imageUrl: String? = null
        private set

    @SerializedName("subTitle")
    var subTitle: String? = null
        private set

    @SerializedName("complexType")
    var complexType: String? = null
        private set

    @SerializedName("commission")
    var commission: String? = null
        private set

    @SerializedName("paymentMandatoryInfo")
    var paymentMandatoryInfo: PaymentMandatoryInfo? = null
        private set

}
