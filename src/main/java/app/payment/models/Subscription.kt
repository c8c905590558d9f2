/*
 * Describes a recurring charge: amount, start, next payment and optional end date, period count
 * with its PeriodType, optional trial period and optional PromoInfo discount; only this module
 * constructs it.
 */
package app.payment.models

import java.io.Serializable
import java.math.BigDecimal

class Subscription internal constructor(
    private val userMnemonic: String,
    val amount: BigDecimal,
    private val startDate: String,
    val nextPaymentDate: String,
    val period: Int,
    val periodType: PeriodType,
    private val merchantMnemonic: String?,
    private val endDate: String?,
    val trialPeriod: Int?,
    private val retryAttemtpsQty: String?,
    val promo: PromoInfo?
) : Serializable
