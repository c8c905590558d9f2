/*
 * Serializable auto-payment settings: availability flags, promos, limits and recommendation.
 * isEnableCommission is a nullable Boolean, so it can be true, false or absent.
 */
package app.autopay.state

import java.io.Serializable

class AutoPaymentConfig(
    val isEnableCommission: Boolean?,
    val balanceAvailable: Boolean,
    val scheduleAvailable: Boolean,
    val promo: PromoItem?,
    val limit: BalanceAndSchedule?,
    val paymentToolPromo: Map<String, PromoItem>?,
    val recommendation: CheckboxState?
) : Serializable
