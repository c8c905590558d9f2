/*
 * Context extensions that turn subscription data into localized text: a period label, amount spans
 * with an optional struck-out initial amount, and trial or promo offer sentences.
 * formatSubscriptionText picks which sentence to build from the SubscriptionType. The trial and
 * promo builders choose a plural resource from periodType and period, convert dates through
 * formatDate, and use isYear so that twelve months get year-specific wording.
 */
package torroza

import android.content.Context
import android.text.Spanned
import app.livedata.formatAmountDefault
import app.livedata.getColorCompat
import app.payment.models.PeriodType
import app.payment.models.Subscription
import app.richtext.SpannedBuilder
import java.math.BigDecimal
import java.text.SimpleDateFormat
import payment6.SubscriptionType
import miretro.AgreementTexts
import paysdk.Plurals
import miretro.Strings
import paysdk.TextStyles

/**
 * Форматирование периода у подписки на основе информации [Subscription] с локализацией.
 */
fun Context.formatPeriod(subscription: Subscription): String {
    // Each branch uses the singular resource for a period of 1 or less and the plural one above
    // that, passing period as both quantity and format argument. Example: DAY with 3 uses
    // periodDays with quantity 3.
    val period = when (subscription.periodType) {
        PeriodType.DAY -> {
            resources.getQuantityString(
                    if (subscription.period > 1) Plurals.periodDays else Plurals.periodDay,
                    subscription.period,
                    subscription.period
            )
        }
        PeriodType.WEEK -> {
            resources.getQuantityString(
                    if (subscription.period > 1) Plurals.periodWeeks else Plurals.periodWeek,
                    subscription.period,
                    subscription.period
            )
        }
        PeriodType.MONTH -> {
            // Twelve months show the fixed year string with no count.
            if (isYear(subscription.period, subscription.periodType)) {
                resources.getString(Strings.periodYear)
            } else {
                resources.getQuantityString(
                        if (subscription.period > 1) Plurals.periodMonths else Plurals.periodMonth,
                        subscription.period,
                        subscription.period
                )
            }
        }
        PeriodType.YEAR -> {
            resources.getQuantityString(
                    if (subscription.period > 1) Plurals.periodYears else Plurals.periodYearSingle,
                    subscription.period,
                    subscription.period
            )
        }
        PeriodType.UNKNOWN -> ""
    }
    return period
}

/**
 * Форматирование суммы оплаты
 */
fun Context.formatAmount(currentAmount: BigDecimal): Spanned {
    return SpannedBuilder(this).apply {
        appendAppearance(TextStyles.currentAmount)
        appendTextColor(getColorCompat(AgreementTexts.amountText))
        append(currentAmount.formatAmountDefault())
        append(" ${getString(Strings.currencySign)} ")
    }.build()
}

/**
 * Форматирование текущей суммы оплаты вместе с зачеркнутой начальной суммой.
 */
fun Context.formatAmountChange(currentAmount: BigDecimal, initialAmount: BigDecimal): Spanned {
    // Renders the current amount first, then the initial amount, with its own appearance, colour,
    // strikethrough and superscript set just before it. Each amount is followed by the currency
    // sign between spaces.
    return SpannedBuilder(this).apply {
        appendAppearance(TextStyles.currentAmount)
        appendTextColor(getColorCompat(AgreementTexts.amountText))
        append(currentAmount.formatAmountDefault())
        append(" ${getString(Strings.currencySign)} ")

        appendAppearance(TextStyles.initialAmount)
        appendTextColor(getColorCompat(AgreementTexts.initialAmountText))
        appendStrikethrough()
        appendSuperscript()
        append(initialAmount.formatAmountDefault())
        append(" ${getString(Strings.currencySign)} ")
    }.build()
}

/**
 * Форматирования текста об условиях указанных в оплачиваемой услуге.
 */
fun Context.formatSubscriptionText(
        subscriptionType: SubscriptionType, subscription: Subscription
): String = when (subscriptionType) {
    // PLAIN shows only the period, and PLAIN_DISCOUNT, TRIAL and PROMO_DATE share the trial
    // sentence.
    SubscriptionType.PLAIN -> formatPeriod(subscription)
    SubscriptionType.PROMO_PERIOD -> formatPromoPeriodText(subscription)
    SubscriptionType.PLAIN_DISCOUNT,
    SubscriptionType.TRIAL,
    SubscriptionType.PROMO_DATE -> formatTrialText(subscription)
}

/**
 * Преобразование даты платежа из формата yyyy-MM-dd в формат dd.MM.yyyy.
 */
fun formatDate(dateStr: String): String {
    // The input must begin with a yyyy-MM-dd date, or parse throws ParseException. Both formatters
    // use the default locale and time zone.
    val date = SimpleDateFormat("yyyy-MM-dd").parse(dateStr)
    val dateFormatter = SimpleDateFormat("dd.MM.yyyy").apply {
        isLenient = false
    }
    return dateFormatter.format(date)
}

/**
 * Форматирование стандартного предложекния за пробный период из информации в [Subscription].
 */
fun Context.formatTrialText(subscription: Subscription): String {
    // The promo end date takes precedence over the next payment date, and whichever is used must
    // suit formatDate.
    val date = subscription.promo?.endDate ?: subscription.nextPaymentDate
    val trialPeriodStringId = when (subscription.periodType) {
        PeriodType.DAY -> if (subscription.period > 1) Plurals.trialDays else Plurals.trialDay
        PeriodType.WEEK -> if (subscription.period > 1) Plurals.trialWeeks else Plurals.trialWeek
        PeriodType.MONTH -> when {
            isYear(subscription.period, subscription.periodType) -> Plurals.trialYearInMonths
            subscription.period > 1 -> Plurals.trialMonths
            else -> Plurals.trialMonth
        }
        PeriodType.YEAR -> if (subscription.period > 1) Plurals.trialYears else Plurals.trialYear
        // UNKNOWN falls back to the single-year resource.
        PeriodType.UNKNOWN -> Plurals.trialYear
    }
    // The quantity is the billing period. The format arguments are the converted date, the
    // formatted amount and the period, in that order.
    return resources.getQuantityString(
            trialPeriodStringId,
            subscription.period,
            formatDate(date),
            subscription.amount.formatAmountDefault(),
            subscription.period
    )
}

/**
 * Форматирование специйального предложекния за пробный период из информации в [Subscription].
 */
fun Context.formatPromoPeriodText(subscription: Subscription): String {
    val date = subscription.promo?.endDate ?: subscription.nextPaymentDate
    // Without promo data the promo length is 0, which selects the singular promoPeriod resource
    // with quantity 0.
    val promoPeriod = subscription.promo?.period ?: 0
    val promoPeriodParameterPluralStringId = if (promoPeriod > 1) Plurals.promoPeriods else Plurals.promoPeriod
    // Only the MONTH case treats twelve months apart, and any type other than DAY, WEEK, MONTH and
    // YEAR falls to promoYear.
    val subscriptionDurationStringId = when (subscription.periodType) {
        PeriodType.DAY -> if (subscription.period > 1) Plurals.promoDays else Plurals.promoDay
        PeriodType.WEEK -> if (subscription.period > 1) Plurals.promoWeeks else Plurals.promoWeek
        PeriodType.MONTH -> {
            when {
                isYear(subscription.period, subscription.periodType) -> Plurals.promoYearInMonths
                subscription.period > 1 -> Plurals.promoMonths
                else -> Plurals.promoMonth
            }
        }
        PeriodType.YEAR -> if (subscription.period > 1) Plurals.promoYears else Plurals.promoYear
        else -> Plurals.promoYear
    }
    // The promo length phrase is built first and becomes the first format argument, followed by
    // the amount and the period.
    return resources.getQuantityString(
            subscriptionDurationStringId,
            subscription.period,
            resources.getQuantityString(promoPeriodParameterPluralStringId, promoPeriod, promoPeriod),
            subscription.amount.formatAmountDefault(),
            subscription.period
    )
}

/**
 * True only for exactly 12 months; a YEAR period of 1 does not count.
 */
private fun isYear(period: Int, periodType: PeriodType) = periodType == PeriodType.MONTH && period == 12
