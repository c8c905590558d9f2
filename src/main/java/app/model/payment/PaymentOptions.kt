/*
 * Payment options filled from JSON by Gson; private setters keep them read-only elsewhere, and
 * absent keys stay null.
 */
package app.model.payment

import app.model.method.PaymentMethod
import app.model.method.PaymentMethods
import com.google.gson.annotations.SerializedName

class PaymentOptions {

    @SerializedName("paymentMethods")
    var paymentMethods: PaymentMethods? = null
        private set

    @SerializedName("paymentTools")
    var paymentTools: List<PaymentMethod>? = null
        private set
}
