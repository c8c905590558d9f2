/*
 * Optional SBP and card payment option groups from one response.
 */
package app.model.method

import com.google.gson.annotations.SerializedName

class PaymentMethods {
    @SerializedName("sbp")
    var sbp: SbpMethod? = null

    @SerializedName("card")
    var card: PaymentOptions? = null
}
