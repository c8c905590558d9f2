/*
 * Gson maps the top-level payment response. It holds the amounts, merchant and service names,
 * currency and conditions. It also holds optional loyalty, payer, payment-method and subscription
 * blocks, nesting AmountSummary, LoyaltyInfo and Subscription from this package.
 */
package app.payment.model2

import app.model.method.PaymentMethod
import app.model.method.PaymentMethods
import com.google.gson.annotations.SerializedName
import profile.model.UserInfo

class PaymentInfo(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("amountInfo")
    val amountInfo: AmountSummary,
    @SerializedName("conditions")
    val conditions: String,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("isVerifyPayment")
    val isVerifyPayment: Boolean,
    @SerializedName("loyalty")
    val loyalty: LoyaltyInfo?,
    @SerializedName("merchantName")
    val merchantName: String,
    @SerializedName("payerData")
    val payerData: UserInfo?,
    @SerializedName("paymentMethods")
    val paymentMethods: PaymentMethods?,
    @SerializedName("paymentTools")
    val paymentTools: List<PaymentMethod>?,
    @SerializedName("scenarioType")
    val scenarioType: String,
    @SerializedName("serviceName")
    val serviceName: String,
    @SerializedName("subscription")
    val subscription: Subscription?
)
