/*
 * Carries a payment id, an amount string and optional parameters, with Gson field names fixed by
 * annotation.
 */
package payment5

import com.google.gson.annotations.SerializedName

class PaymentRequest(
    @SerializedName("id")
    private val id: String,
    @SerializedName("amount")
    private val amount: String,
    @SerializedName("params")
    private val params: Map<String, String>?
)
