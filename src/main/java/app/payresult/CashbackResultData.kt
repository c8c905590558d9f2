/*
 * Result payload that adds cashback, subscription, autopayment, promo and banner details to the
 * shared button list.
 */
package app.payresult

import app.autopay.state.PromoItem
import app.payment.models.ScenarioType
import payment7.OperationStatus
import payment7.ServiceItem
import java.math.BigDecimal

/**
 * Only scenarioType, resultCashbackInfo and paymentStatusType are required; every other detail may
 * be null.
 */
internal class CashbackResultData(
    buttons: List<ResultButton>?,
    val scenarioType: ScenarioType,
    val serviceName: String?,
    val payDetails: String?,
    val amount: BigDecimal?,
    val resultCashbackInfo: CashbackInfo,
    val paymentToolsName: String?,
    val subscriptionInfo: SubscriptionInfo?,
    val isVerifyPayment: Boolean?,
    val autoPaymentData: AutoPaymentResult?,
    val paymentStatusType: OperationStatus,
    val autoPaymentPromo: PromoItem?,
    val banner: ServiceItem?
) : ResultScreenData(buttons)
