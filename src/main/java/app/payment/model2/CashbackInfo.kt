/*
 * Gson maps a repayment ratio and an optional cashback value, both as strings.
 */
package app.payment.model2

import com.google.gson.annotations.SerializedName

class CashbackInfo(
    @SerializedName("cashbackValue")
    val cashbackValue: String?,
    @SerializedName("repaymentRatio")
    val repaymentRatio: String
)
