/*
 * Builds the auto-payment screen state from ServiceParams and builds a PaymentRequest from plain
 * values. toSettings walks the nested config: it converts string flags with toBoolean(), turns
 * min/max string pairs into BigDecimal ranges through toLimits, and wraps promo entries in
 * PromoItem. The top-level banner goes through the injected BannerMapper. Each optional nested
 * section that is null stays null in the result.
 */
package app.mapper

import app.autopay.state.AmountHolder
import app.autopay.state.AutoPaymentConfig
import app.autopay.state.AutoPaymentScreenState
import app.autopay.state.BalanceAndSchedule
import app.autopay.state.CheckboxState
import app.autopay.state.PaymentAmounts
import app.autopay.state.PromoItem
import app.autopay.state.Range
import app.autopay.state.TextWithLink
import java.math.BigDecimal
import app.autopay.response.ServiceParams
import payment5.PaymentRequest

class SettingsMapper(
    private val bannerConverter: BannerMapper
) {

    /**
     * Both bounds are parsed with the BigDecimal(String) constructor, so "10.50" keeps its scale
     * of 2. A non-numeric string throws NumberFormatException instead of producing a range.
     */
    private fun toLimits(min: String, max: String) =
        Range(BigDecimal(min), BigDecimal(max))
    
    /**
     * Copies all three values unchanged. A null params map stays null.
     */
    fun toPaymentParams(id: String, amount: String, params: Map<String, String>?): PaymentRequest {
        return PaymentRequest(
            id = id,
            amount = amount,
            params = params
        )
    }

    /**
     * The banner is mapped even when autoPaymentConfig is null, so the state can hold a banner
     * with no auto-payment settings.
     */
    fun toSettings(response: ServiceParams): AutoPaymentScreenState {
        return AutoPaymentScreenState(
            autoPayment = response.autoPaymentConfig?.let { config ->                AutoPaymentConfig(
                    isEnableCommission = config.enableCommission?.toBoolean(),
                    balanceAvailable = config.balanceAvailable.toBoolean(),
                    scheduleAvailable = config.scheduleAvailable.toBoolean(),
                    promo = config.promo?.let {
                        // The promo link is optional, so a PromoItem can have a title and a null
                        // reference.
                        PromoItem(
                            title = it.title,
                            reference = it.reference?.let { ref ->
                                TextWithLink(
                                    text = ref.text,
                                    extUrl = ref.extUrl
                                )
                            }
                        )
                    },
                    limit = config.limit?.let { limit ->
                        BalanceAndSchedule(
                            balance = limit.paymentAmounts?.let {
                                // Each of the three limits is a min/max pair passed through
                                // toLimits. For example, amount min "100" and max "15000" give
                                // Range(100, 15000).
                                PaymentAmounts(
                                    amount = toLimits(it.amount.min, it.amount.max),
                                    balanceThreshold = toLimits(it.balanceThreshold.min, it.balanceThreshold.max),
                                    monthlyPaymentsLimit = toLimits(it.monthlyPaymentsLimit.min, it.monthlyPaymentsLimit.max),
                                )
                            },
                            schedule = limit.amountHolder?.let {
                                // The schedule section bounds only the payment amount. It has no
                                // threshold or monthly limit.
                                AmountHolder(
                                    amount = toLimits(it.amount.min, it.amount.max),
                                )
                            }
                        )
                    },
                    paymentToolPromo = config.paymentToolPromo?.mapValues { (_, value) ->
                        PromoItem(
                            title = value.title,
                            reference = value.reference?.let { ref ->
                                TextWithLink(
                                    text = ref.text,
                                    extUrl = ref.extUrl
                                )
                            }
                        )
                    },
                    recommendation = config.recommendation?.let {
                        // Only the checkbox selection of the recommendation is kept.
                        // paymentToolPromo keeps its map keys and converts each value the same way
                        // as promo.
                        CheckboxState(it.checkboxIsSelected)
                    },
                )
            },
            banner = bannerConverter.toBanner(response.banner)
        )
    }
}
