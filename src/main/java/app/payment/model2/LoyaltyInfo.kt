/*
 * Gson maps loyalty data: optional cashback details and title, with the registration flag kept as
 * a string.
 */
package app.payment.model2

import com.google.gson.annotations.SerializedName

class LoyaltyInfo(
    @SerializedName("info")
    val info: CashbackInfo?,
    @SerializedName("isUserRegistered")
    val isUserRegistered: String,
    @SerializedName("title")
    val title: String?
)
