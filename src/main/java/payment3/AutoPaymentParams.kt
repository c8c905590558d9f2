/*
 * Models the per-mode parameters of an automatic payment as a closed hierarchy. Availability,
 * commission and promo fields live in the base, and each subclass adds its own amount and limits.
 * Because the types are Serializable, every non-null field value must itself be serializable for
 * Java serialization to succeed.
 */
package payment3

import app.autopay.state.AmountHolder
import app.autopay.state.PaymentAmounts
import app.autopay.state.PromoItem
import java.io.Serializable
import java.math.BigDecimal
import java.util.Calendar
import payment.service.DateRange

/**
 * Sealed with a private constructor, so only the two nested classes extend it and a when over the
 * type needs no else branch; currentPromo is the only base field that can be reassigned.
 */
sealed class AutoPaymentParams private constructor(
    val isAvailable: Boolean,
    val isEnableCommission: Boolean?,
    var currentPromo: PromoItem?,
    val defaultPromo: PromoItem?,
    val paymentToolPromo: MutableMap<String, PromoItem>?,
) : Serializable {

    /**
     * Schedule variant: nextPaymentDate, autoPaymentDateLimits and amount have no defaults and
     * must be supplied, scheduleLimits may stay null, and isAmountChanged starts false.
     */
    class ScheduleParams(
        isAvailable: Boolean,
        isEnableCommission: Boolean? = null,
        currentPromo: PromoItem? = null,
        defaultPromo: PromoItem? = null,
        paymentToolPromo: MutableMap<String, PromoItem>? = null,
        var scheduleLimits: AmountHolder? = null,
        var nextPaymentDate: Calendar,
        var autoPaymentDateLimits: DateRange,
        var amount: BigDecimal,
        var isAmountChanged: Boolean = false,

    ) : AutoPaymentParams(isAvailable, isEnableCommission, currentPromo, defaultPromo, paymentToolPromo)

    /**
     * Balance variant: balanceThreshold, amount and amountMaxLimit are required, while
     * balanceLimits defaults to null.
     */
    class BalanceParams(
        isAvailable: Boolean,
        isEnableCommission: Boolean? = null,
        currentPromo: PromoItem? = null,
        defaultPromo: PromoItem? = null,
        paymentToolPromo: MutableMap<String, PromoItem>? = null,
        var balanceLimits: PaymentAmounts? = null,
        var balanceThreshold: BigDecimal,
        var amount: BigDecimal,
        var amountMaxLimit: BigDecimal
    ) : AutoPaymentParams(isAvailable, isEnableCommission, currentPromo, defaultPromo, paymentToolPromo)
}
