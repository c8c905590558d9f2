/*
 * Gson maps a payment's current amount and an optional initial amount, both strings.
 */
package app.payment.model2

import com.google.gson.annotations.SerializedName

class AmountSummary(
    @SerializedName("currentAmount")
    val currentAmount: String,
    @SerializedName("initialAmount")
    val initialAmount: String?
)
