/*
 * Gathers what a payment needs: merchant and service names, amount and currency, scenario, amount
 * info, optional subscription and loyalty, payment methods and payer data; only this module can
 * construct it.
 */
package app.payment.models

import java.io.Serializable
import java.math.BigDecimal
import payer.data.PayerData
import payment.model2.PaymentData

class PaymentDetails internal constructor(
    val merchantName: String,
    val serviceName: String,
    val amount: BigDecimal,
    val scenarioType: ScenarioType,
    val isVerifyPayment: Boolean,
    val currency: String,
    private val conditions: String?,
    val amountInfo: AmountInfo,
    val subscription: Subscription?,
    val simplePaymentMethods: PaymentData,
    val loyalty: LoyaltyInfo?,
    val payerData: PayerData?
) : Serializable
