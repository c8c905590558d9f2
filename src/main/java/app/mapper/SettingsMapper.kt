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

    private fun toLimits(min: String, max: String) =
        Range(BigDecimal(min), BigDecimal(max))
    
    fun toPaymentParams(id: String, amount: String, params: Map<String, String>?): PaymentRequest {
        return PaymentRequest(
            serviceId = id,
            serviceAmount = amount,
            serviceParams = params
        )
    }

    fun toSettings(response: ServiceParams): AutoPaymentScreenState {
        return AutoPaymentScreenState(
            autoPaymentConfig = response.getAutoPaymentConfig()?.let { config ->                AutoPaymentConfig(
                    enableCommission = config.getEnableCommission()?.toBoolean(),
                    balanceAvailable = config.getBalanceAvailable().toBoolean(),
                    scheduleAvailable = config.getScheduleAvailable().toBoolean(),
                    headPromo = config.getPromo()?.let {
                        PromoItem(
                            title = it.getTitle(),
                            reference = it.getReference()?.let { ref ->
                                TextWithLink(
                                    text = ref.getText(),
                                    extUrl = ref.getExtUrl()
                                )
                            }
                        )
                    },
                    limit = config.getLimit()?.let { limit ->
                        BalanceAndSchedule(
                            paymentAmounts = limit.getPaymentAmounts()?.let {
                                PaymentAmounts(
                                    amount = toLimits(it.getAmount().getMin(), it.getAmount().getMax()),
                                    balanceThreshold = toLimits(it.getBalanceThreshold().getMin(), it.getBalanceThreshold().getMax()),
                                    monthlyPaymentsLimit = toLimits(it.getMonthlyPaymentsLimit().getMin(), it.getMonthlyPaymentsLimit().getMax()),
                                )
                            },
                            amountHolder = limit.getAmountHolder()?.let {
                                AmountHolder(
                                    amount = toLimits(it.getAmount().getMin(), it.getAmount().getMax()),
                                )
                            }
                        )
                    },
                    paymentToolPromo = config.getPaymentToolPromo()?.mapValues { (_, value) ->
                        PromoItem(
                            title = value.getTitle(),
                            reference = value.getReference()?.let { ref ->
                                TextWithLink(
                                    text = ref.getText(),
                                    extUrl = ref.getExtUrl()
                                )
                            }
                        )
                    },
                    recommendation = config.getRecommendation()?.let {
                        CheckboxState(it.getCheckboxIsSelected())
                    },
                )
            },
            banner = bannerConverter.toBanner(response.getBanner())
        )
    }
}
