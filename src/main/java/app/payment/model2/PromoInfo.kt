/*
 * Gson maps a promo amount and duration type, with an optional end date and period, all as
 * strings.
 */
package app.payment.model2

import com.google.gson.annotations.SerializedName

class PromoInfo(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("durationType")
    val durationType: String,
    @SerializedName("endDate")
    val endDate: String?,
    @SerializedName("period")
    val period: String?
)
