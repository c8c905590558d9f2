/*
 * Gson request body for an auto-payment: condition, amount as text and a post-payment confirmation
 * flag.
 */
package app.autopay.request

import com.google.gson.annotations.SerializedName

class AutoPaymentRequest(
    @SerializedName("condition")
    private val condition: PaymentCondition,
    @SerializedName("amount")
    private val amount: String,
    @SerializedName("confirmConditionsAfterPayment")
    private val confirmConditionsAfterPayment: Boolean
)
