package app.autopay.response

import app.model.method.Banner
import com.google.gson.annotations.SerializedName

class ServiceParams(
    @SerializedName("autoPayment") val autoPaymentConfig: Config?,
    @SerializedName("banner") val banner: Banner?
) {
    class Config(
        @SerializedName("enableCommission") val enableCommission: String?,
        @SerializedName("balanceAvailable") val balanceAvailable: String,
        @SerializedName("scheduleAvailable") val scheduleAvailable: String,
        @SerializedName("promo") val promo: Promo?,
        @SerializedName("limit") val limit: Limit?,
        @SerializedName("paymentToolPromo") val paymentToolPromo: Map<String, Promo>?,
        @SerializedName("recommendation") val recommendation: Recommendation?
    )

    class Promo(@SerializedName("title") val title: String, @SerializedName("reference") val reference: Reference?)

    class Reference(@SerializedName("text") val text: String, @SerializedName("extUrl") val extUrl: String)

    class Limit(
        @SerializedName("balance") val paymentAmounts: Amounts?,
        @SerializedName("schedule") val amountHolder: Holder?
    )

    class Amounts(
        @SerializedName("amount") val amount: MinMax,
        @SerializedName("balanceThreshold") val balanceThreshold: MinMax,
        @SerializedName("monthlyPaymentsLimit") val monthlyPaymentsLimit: MinMax
    )

    class Holder(@SerializedName("amount") val amount: MinMax)

    class MinMax(@SerializedName("min") val min: String, @SerializedName("max") val max: String)

    class Recommendation(@SerializedName("checkboxIsSelected") val checkboxIsSelected: Boolean)
}
