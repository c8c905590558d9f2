/*
 * Builds PaymentDetails from a PaymentInfo response, plus the SSO token request that goes with it.
 * toPayment copies the flat fields and converts amounts to BigDecimal. It hands payment tools and
 * methods to PaymentConverter and payer data to ProfileConverter, and uses the private
 * toSubscription and toAmount helpers for the subscription and its promo. The PaymentData built
 * here follows the same rules as PaymentMethodsConverter.
 */
package app.mapper

import app.payment.model2.PaymentInfo
import app.payment.model2.SsoToken as PaymentInfoRequest
import app.payment.model2.PromoInfo as PromoInfo3
import app.payment.model2.Subscription as Subscription2
import app.payment.models.AmountInfo
import app.payment.models.CashbackInfo
import app.payment.models.DurationType
import app.payment.models.LoyaltyInfo
import app.payment.models.PaymentDetails
import app.payment.models.PeriodType
import app.payment.models.PromoInfo
import app.payment.models.ScenarioType
import app.payment.models.Subscription
import java.math.BigDecimal
import payment.model2.PaymentData

class PaymentInfoConverter(
    private val paymentConverter: PaymentConverter,
    private val profileConverter: ProfileConverter
) {

    /**
     * currentAmount is always converted, while initialAmount stays null when it is absent.
     * paymentTools becomes an empty mutable list, never null, when the response has none, and a
     * null payerData gives null.
     */
    fun toPayment(response: PaymentInfo): PaymentDetails {
        return PaymentDetails(
            merchantName = response.merchantName,
            serviceName = response.serviceName,
            amount = BigDecimal(response.amount),
            scenarioType = ScenarioType.fromValue(response.scenarioType),
            conditions = response.conditions,
            amountInfo = AmountInfo(
                currentAmount = BigDecimal(response.amountInfo.currentAmount),
                initialAmount = response.amountInfo.initialAmount?.let { BigDecimal(it) }
            ),
            isVerifyPayment = response.isVerifyPayment,
            currency = response.currency,
            subscription = response.subscription?.let { toSubscription(it) },
            simplePaymentMethods = PaymentData(
                paymentTools = response.paymentTools?.map { paymentConverter.toPaymentTool(it) }?.toMutableList() ?: mutableListOf(),
                paymentMethods = response.paymentMethods?.let { paymentConverter.toPaymentData(it) }
            ),
            loyalty = response.loyalty?.let {
                // isUserRegistered is true only for the text "true" in any case. cashbackValue
                // stays null when missing, while repaymentRatio is always converted whenever info
                // is present.
                LoyaltyInfo(
                    title = it.title,
                    isUserRegistered = it.isUserRegistered?.toBoolean() ?: false,
                    info = it.info?.let { info ->
                        CashbackInfo(
                            cashbackValue = info.cashbackValue?.let { value -> BigDecimal(value) },
                            repaymentRatio = BigDecimal(info.repaymentRatio)
                        )
                    }
                )
            },
            payerData = profileConverter.toPayerProfile(response.payerData)
        )
    }

    /**
     * Both a null and an empty ssoTokenId produce a request whose token is null.
     */
    fun toPaymentInfoRequest(ssoTokenId: String?): PaymentInfoRequest {
        return PaymentInfoRequest(if (ssoTokenId.isNullOrEmpty()) null else ssoTokenId)
    }

    /**
     * period is converted with toInt and has no fallback, whereas trialPeriod uses toIntOrNull, so
     * a trial period of "abc" gives null instead of failing. retryAttemtpsQty is copied unchanged,
     * and a present promo goes through toAmount.
     */
    private fun toSubscription(response: Subscription2): Subscription {
        return Subscription(
            userMnemonic = response.userMnemonic,
            startDate = response.startDate,
            nextPaymentDate = response.nextPaymentDate,
            endDate = response.endDate,
            merchantMnemonic = response.merchantMnemonic,
            amount = BigDecimal(response.amount),
            period = response.period.toInt(),
            periodType = PeriodType.fromValue(response.periodType),
            trialPeriod = response.trialPeriod?.toIntOrNull(),
            retryAttemtpsQty = response.retryAttemtpsQty,
            promo = response.promo?.let { toAmount(it) }
        )
    }

    /**
     * Converts the subscription promo. period is parsed with Integer.parseInt, which throws
     * NumberFormatException for text such as "1m"; a missing period stays null.
     */
    private fun toAmount(response: PromoInfo3): PromoInfo {
        return PromoInfo(
            amount = BigDecimal(response.amount),
            durationType = DurationType.fromValue(response.durationType),
            period = response.period?.let { Integer.parseInt(it) },
            endDate = response.endDate
        )
    }
}
