/*
 * Describes a payment setup as a closed family of configs that all share an amount config, a title
 * and a verification flag. Each subclass adds only what its case needs: limits and recommendation
 * data, a subscription, or a subscription type. Several variants offer a copy that swaps just the
 * amount config and keeps everything else, so callers can refresh the amount without rebuilding
 * the rest. PaymentLimitsOnlyConfig always passes false for verification.
 */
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
    ) : PaymentConfig(amountConfig, title, isVerifyPayment) {
        /**
         * Keeps isVerifyPayment and title from this instance, and replaces only the amount config.
         */
        fun copy(amountConfig: AmountConfig) = SimplePaymentConfig(amountConfig, isVerifyPayment, title)
    }

    /**
     * Carries limits, preset and auto-payment flags together with description and recommendation
     * data. It has no copy, so a new amount needs a new instance.
     */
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
    ) : PaymentConfig(amountConfig, title, isVerifyPayment) {
        fun copy(amountConfig: AmountConfig) = VerifyPaymentConfig(amountConfig, isVerifyPayment, title)
    }

    class SubscriptionTypeConfig(
        val subscriptionType: SubscriptionType,
        val subscription: Subscription?,
        amountConfig: AmountConfig,
        isVerifyPayment: Boolean,
        title: String
    ) : PaymentConfig(amountConfig, title, isVerifyPayment) {
        /**
         * Keeps the subscription type, subscription, verification flag and title, and replaces
         * only the amount config.
         */
        fun copy(amountConfig: AmountConfig) = SubscriptionTypeConfig(subscriptionType, subscription, amountConfig, isVerifyPayment, title)
    }

    class SubscriptionConfig(
        amountConfig: AmountConfig,
        val subscription: Subscription?,
        isVerifyPayment: Boolean,
        title: String
    ) : PaymentConfig(amountConfig, title, isVerifyPayment) {
        fun copy(amountConfig: AmountConfig) = SubscriptionConfig(amountConfig, subscription, isVerifyPayment, title)
    }

    class AltSubscriptionConfig(
        amountConfig: AmountConfig,
        val subscription: Subscription?,
        isVerifyPayment: Boolean,
        title: String
    ) : PaymentConfig(amountConfig, title, isVerifyPayment) {
        fun copy(amountConfig: AmountConfig) = AltSubscriptionConfig(amountConfig, subscription, isVerifyPayment, title)
    }
}
