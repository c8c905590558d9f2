/*
 * Gson maps a recurring payment's schedule, including the amount, start and next payment dates,
 * the period and its type, and the user mnemonic. It also maps an optional end date, merchant
 * mnemonic, promo, trial period and retry count. All fields are strings except the nested
 * PromoInfo.
 */
package app.payment.model2

import com.google.gson.annotations.SerializedName

class Subscription(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("endDate")
    val endDate: String?,
    @SerializedName("merchantMnemonic")
    val merchantMnemonic: String?,
    @SerializedName("nextPaymentDate")
    val nextPaymentDate: String,
    @SerializedName("period")
    val period: String,
    @SerializedName("periodType")
    val periodType: String,
    @SerializedName("promo")
    val promo: PromoInfo?,
    @SerializedName("retryAttemtpsQty")
    val retryAttemtpsQty: String?,
    @SerializedName("startDate")
    val startDate: String,
    @SerializedName("trialPeriod")
    val trialPeriod: String?,
    @SerializedName("userMnemonic")
    val userMnemonic: String
)
