package payment6

import app.model.service.AmountHint
import app.payment.models.Subscription
import java.math.BigDecimal

sealed class PaymentConfig(
    val amountConfig: AmountConfig,
    val title: String,
    val isVerifyPayment: Boolean = false
) {

    class SimplePaymentConfig(
        amountConfig: AmountConfig,
        isVerifyPayment: Boolean,
        title: String
    ) : PaymentConfig(amountConfig, title, isVerifyPayment)

    class PaymentLimitsConfig(
        val minLimits: BigDecimal?,
        val maxLimits: BigDecimal?,
        val isPresettedService: Boolean,
        val isAutoPaymentOn: Boolean,
        val amountType: AmountType,
        val serviceDescriptionInfo: ServiceDescriptionInfo?,
        val serviceRecommendation: AmountHint?,
        amountConfig: AmountConfig,
        isVerifyPayment: Boolean,
        title: String
    ) : PaymentConfig(amountConfig, title, isVerifyPayment)

    class PaymentLimitsOnlyConfig(
        val minLimits: BigDecimal?,
        val maxLimits: BigDecimal?,
        val amountType: AmountType,
        amountConfig: AmountConfig,
        title: String
    ) : PaymentConfig(amountConfig, title, false)

    class VerifyPaymentConfig(
        amountConfig: AmountConfig,
        isVerifyPayment: Boolean,
        title: String
    ) : PaymentConfig(amountConfig, title, isVerifyPayment)

    class SubscriptionTypeConfig(
        val subscriptionType: SubscriptionType,
        val subscription: Subscription?,
        amountConfig: AmountConfig,
        isVerifyPayment: Boolean,
        title: String
    ) : PaymentConfig(amountConfig, title, isVerifyPayment)

    class SubscriptionConfig(
        amountConfig: AmountConfig,
        val subscription: Subscription?,
        isVerifyPayment: Boolean,
        title: String
    ) : PaymentConfig(amountConfig, title, isVerifyPayment)

    class AltSubscriptionConfig(
        amountConfig: AmountConfig,
        val subscription: Subscription?,
        isVerifyPayment: Boolean,
        title: String
    ) : PaymentConfig(amountConfig, title, isVerifyPayment)
}
