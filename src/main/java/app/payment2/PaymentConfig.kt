/*
 * Gson-mapped payment settings; the URL has a private setter, so deserialization fills it.
 */
package app.payment2

import com.google.gson.annotations.SerializedName

class PaymentConfig {
    @SerializedName("paymentPageUrl")
    lateinit var paymentPageUrl: String

        private set
}
