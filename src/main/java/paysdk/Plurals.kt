package paysdk

object Plurals {
    const val periodDay = R.plurals.subscription_period_day
    const val periodDays = R.plurals.subscription_period_days
    const val periodWeek = R.plurals.subscription_period_week
    const val periodWeeks = R.plurals.subscription_period_weeks
    const val periodMonth = R.plurals.subscription_period_month
    const val periodMonths = R.plurals.subscription_period_months
    const val periodYearSingle = R.plurals.subscription_period_year_single
    const val periodYears = R.plurals.subscription_period_years
    const val trialDay = R.plurals.subscription_trial_day
    const val trialDays = R.plurals.subscription_trial_days
    const val trialWeek = R.plurals.subscription_trial_week
    const val trialWeeks = R.plurals.subscription_trial_weeks
    const val trialMonth = R.plurals.subscription_trial_month
    const val trialMonths = R.plurals.subscription_trial_months
    const val trialYear = R.plurals.subscription_trial_year
    const val trialYears = R.plurals.subscription_trial_years
    const val trialYearInMonths = R.plurals.subscription_trial_year_in_months
    const val promoDay = R.plurals.subscription_promo_day
    const val promoDays = R.plurals.subscription_promo_days
    const val promoWeek = R.plurals.subscription_promo_week
    const val promoWeeks = R.plurals.subscription_promo_weeks
    const val promoMonth = R.plurals.subscription_promo_month
    const val promoMonths = R.plurals.subscription_promo_months
    const val promoYear = R.plurals.subscription_promo_year
    const val promoYears = R.plurals.subscription_promo_years
    const val promoYearInMonths = R.plurals.subscription_promo_year_in_months
    const val promoPeriod = R.plurals.subscription_promo_period
    const val promoPeriods = R.plurals.subscription_promo_periods
}
