package paysdk

object Plurals {
    const val periodDay = R.plurals.pay_sdk_subscription_period_day
    const val periodDays = R.plurals.pay_sdk_subscription_period_days
    const val periodWeek = R.plurals.pay_sdk_subscription_period_week
    const val periodWeeks = R.plurals.pay_sdk_subscription_period_weeks
    const val periodMonth = R.plurals.pay_sdk_subscription_period_month
    const val periodMonths = R.plurals.pay_sdk_subscription_period_months
    const val periodYearSingle = R.plurals.pay_sdk_subscription_period_year_single
    const val periodYears = R.plurals.pay_sdk_subscription_period_years
    const val trialDay = R.plurals.pay_sdk_subscription_trial_day
    const val trialDays = R.plurals.pay_sdk_subscription_trial_days
    const val trialWeek = R.plurals.pay_sdk_subscription_trial_week
    const val trialWeeks = R.plurals.pay_sdk_subscription_trial_weeks
    const val trialMonth = R.plurals.pay_sdk_subscription_trial_month
    const val trialMonths = R.plurals.pay_sdk_subscription_trial_months
    const val trialYearInMonths = R.plurals.pay_sdk_subscription_trial_year_in_months
    const val trialYear = R.plurals.pay_sdk_subscription_trial_year
    const val trialYears = R.plurals.pay_sdk_subscription_trial_years
    const val promoPeriod = R.plurals.pay_sdk_subscription_promo_period
    const val promoPeriods = R.plurals.pay_sdk_subscription_promo_periods
    const val promoDay = R.plurals.pay_sdk_subscription_promo_day
    const val promoDays = R.plurals.pay_sdk_subscription_promo_days
    const val promoWeek = R.plurals.pay_sdk_subscription_promo_week
    const val promoWeeks = R.plurals.pay_sdk_subscription_promo_weeks
    const val promoMonth = R.plurals.pay_sdk_subscription_promo_month
    const val promoMonths = R.plurals.pay_sdk_subscription_promo_months
    const val promoYearInMonths = R.plurals.pay_sdk_subscription_promo_year_in_months
    const val promoYear = R.plurals.pay_sdk_subscription_promo_year
    const val promoYears = R.plurals.pay_sdk_subscription_promo_years
}
