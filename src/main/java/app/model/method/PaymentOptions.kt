/*
 * Card payment settings read by Gson. Whether the save-card checkbox is shown and whether it is
 * preselected both arrive as strings, alongside the availability flags that PaymentMethod also
 * carries.
 */
package app.model.method

import com.google.gson.annotations.SerializedName

class PaymentOptions {
    @SerializedName("isAutoPaymentAvailable")
    lateinit var isAutoPaymentAvailable: String

    @SerializedName("isLoyaltyAvailable")
    lateinit var isLoyaltyAvailable: String

    @SerializedName("isFiscalDeliveryAvailable")
    lateinit var isFiscalDeliveryAvailable: String

    @SerializedName("paymentMandatoryInfo")
    var paymentMandatoryInfo: PaymentMandatoryInfo? = null

    /**
     * Nullable text that stays null when the key is absent.
     */
    @SerializedName("order")
    var order: String? = null

    @SerializedName("needSaveCardCheckboxIsShowed")
    lateinit var needSaveCardCheckboxIsShowed: String

    @SerializedName("needSaveCardCheckboxIsSelected")
    lateinit var needSaveCardCheckboxIsSelected: String
}
