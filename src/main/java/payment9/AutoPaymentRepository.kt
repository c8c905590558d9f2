/*
 * Builds auto-payment data from the shared session state and checks amounts and dates against
 * limits. clearParams fills sharedData.availableAutoPayments from params.autoPayment. The
 * selection, reset, listing and schedule-date checks all read or change that same settings object,
 * so they find nothing until it has been filled. Every member reads the session when called and
 * keeps no copy of its own.
 */
package payment9

import app.autopay.state.AmountHolder
import app.autopay.state.PaymentAmounts
import payment3.AutoPaymentParams
import payment3.AutoPaymentSettings
import payment3.AutoPaymentType
import payment3.RegisterResult
import payment.service.AutoPaymentTextType as AutoPaymentMode
import payment.service.DateRange
import payment.service.ServicePaymentInfo
import payment.service.ServiceType
import app.session3.SessionManager
import java.math.BigDecimal
import java.util.Calendar

class AutoPaymentRepository(
    private val shareDataRepository: SessionManager
): LimitsProvider {

    /**
     * Returns null unless the name, pay details, current payment tool and a derived auto-payment
     * mode are all present.
     */
    override val limitsConfig: ServicePaymentInfo? get() {
        shareDataRepository.initOptions.refillOptions
        val name = shareDataRepository.sharedData.servicesParams?.name
        val payDetails = shareDataRepository.sharedData.payDetails
        val paymentToolModel = shareDataRepository.sharedData.paymentTools.currentPaymentTool
        val autoPaymentType = shareDataRepository.sharedData.availableAutoPayments?.let {
            // More than one params entry gives ALL. Otherwise the current type decides: BALANCE
            // gives SINGLE_BALANCE and any other type gives SINGLE_SCHEDULE. For example, a map
            // holding only SCHEDULE yields SINGLE_SCHEDULE.
            if (it.autoPaymentParams.size > 1) AutoPaymentMode.ALL else {
                if (it.currentAutoPaymentType == AutoPaymentType.BALANCE) AutoPaymentMode.SINGLE_BALANCE else AutoPaymentMode.SINGLE_SCHEDULE
            }
        }

        if (name != null && payDetails != null && paymentToolModel != null && autoPaymentType != null) {
            return ServicePaymentInfo(
                ServiceType.PHONE,
                name,
                payDetails,
                paymentToolModel,
                autoPaymentType
            )
        } else {
            return null
        }
    }

    override fun isWithinLimits(
        amount: BigDecimal,
        date: Calendar?,
        limits: AmountHolder?
    ): Boolean {

        // With limits, the amount must lie inclusively between min and max. Without limits it only
        // has to be at least 1, so 0.50 fails and 1 passes.
        val amountValid = limits?.let {
            amount >= it.amount.min && amount <= it.amount.max
        } ?: (amount >= BigDecimal.ONE)

        // A null date, or a schedule with no max date, counts as valid.
        val dateValid = !isAfterScheduleEnd(date)

        return amountValid && dateValid
    }

    private fun isAfterScheduleEnd(date: Calendar?): Boolean {
        // The SCHEDULE entry is cast to ScheduleParams, and the result is null when the settings
        // or that entry are missing.
        val scheduleParams = shareDataRepository.sharedData.availableAutoPayments
            ?.autoPaymentParams
            ?.get(AutoPaymentType.SCHEDULE) as AutoPaymentParams.ScheduleParams?

        val maxDate = scheduleParams?.autoPaymentDateLimits?.let {
            it.maxDate
        }

        // Only a time strictly after the max date fails, so a date equal to the max date still
        // passes.
        return maxDate != null && date != null && date.time > maxDate.time
    }

    override val currentDate: Calendar get() {
        // Each read gives a new Calendar set one month after now. Calendar clamps the day to the
        // shorter month, so 31 January becomes the last day of February.
        return Calendar.getInstance().apply { add(Calendar.MONTH, 1) }
    }

    override fun resetAutoPayment() {
        // An OTP_CONFIRM status is kept, and any other status is cleared to null. Nothing happens
        // when there are no settings.
        if (shareDataRepository.sharedData.availableAutoPayments?.autoPaymentStatus != RegisterResult.OTP_CONFIRM) {
            shareDataRepository.sharedData.availableAutoPayments?.autoPaymentStatus = null
        }
    }

    override fun isAmountAllowed(
        amountThreshold: BigDecimal,
        amount: BigDecimal,
        amountLimit: BigDecimal,
        limits: PaymentAmounts?
    ): Boolean {
        // With limits, threshold, amount and monthly limit must each fall within their inclusive
        // ranges. Without limits, the threshold is not checked, and amount and amountLimit only
        // need to be at least 1.
        return limits?.let {
            amountThreshold >= limits.balanceThreshold.min
                    && amountThreshold <= limits.balanceThreshold.max
                    && amount >= limits.amount.min
                    && amount <= limits.amount.max
                    && amountLimit >= limits.monthlyPaymentsLimit.min
                    && amountLimit <= limits.monthlyPaymentsLimit.max
        } ?: (amount >= BigDecimal.ONE && amountLimit >= BigDecimal.ONE)
    }

    override fun getAllParams(): List<AutoPaymentParams> {
        val params = arrayListOf<AutoPaymentParams>()
        // Returns a new list in map order, which is empty when no settings exist.
        shareDataRepository.sharedData.availableAutoPayments?.autoPaymentParams?.let { map ->
            params.addAll(map.values)
        }
        return params
    }

    override fun setAutoPaymentParams(params: AutoPaymentParams) {
        shareDataRepository.sharedData.availableAutoPayments?.apply {
            // Only the selected type changes. If the map has no entry for that type,
            // getSelectedParams then returns null.
            currentAutoPaymentType = when (params) {
                is AutoPaymentParams.BalanceParams -> AutoPaymentType.BALANCE
                is AutoPaymentParams.ScheduleParams -> AutoPaymentType.SCHEDULE
            }
        }
    }

    override fun getSelectedParams(): AutoPaymentParams? {
        return shareDataRepository.sharedData.availableAutoPayments?.let {
            // Null when there are no settings or no entry for the current type.
            it.autoPaymentParams[it.currentAutoPaymentType]
        }
    }

    override fun clearParams() {
        // The linked map keeps insertion order, so SCHEDULE comes before BALANCE in getAllParams.
        val availableAutoPayments = linkedMapOf<AutoPaymentType, AutoPaymentParams>()
        var currentType: AutoPaymentType? = null

        shareDataRepository.sharedData.params?.autoPayment?.let { autoPayment ->
            if (autoPayment.scheduleAvailable) {
                // When schedule is available it becomes the current type ahead of balance.
                currentType = AutoPaymentType.SCHEDULE
                val enableCommission = autoPayment.isEnableCommission
                val promo = autoPayment.promo
                val paymentToolPromo = autoPayment.paymentToolPromo?.toMutableMap()
                shareDataRepository.initOptions.refillOptions
                // Defaults are an amount of 500, a next payment date one month ahead and a date
                // range starting now.
                val maxHolderAmount = BigDecimal(500)
                val currentDate = this.currentDate
                val dateRange = DateRange(Calendar.getInstance())
                val amountHolder = autoPayment.limit?.schedule
                availableAutoPayments[currentType!!] =
                    AutoPaymentParams.ScheduleParams(
                        true,
                        enableCommission,
                        currentPromo = promo,
                        paymentToolPromo = paymentToolPromo,
                        scheduleLimits = amountHolder,
                        nextPaymentDate = currentDate,
                        autoPaymentDateLimits = dateRange,
                        amount = maxHolderAmount
                    )
            }

            if (autoPayment.balanceAvailable) {
                // Balance becomes the current type only when schedule was not available.
                if (currentType == null) currentType = AutoPaymentType.BALANCE
                // Defaults are a threshold of 50, an amount of 500 and a max limit of 1000.
                availableAutoPayments[AutoPaymentType.BALANCE] =
                    AutoPaymentParams.BalanceParams(
                        true,
                        autoPayment.isEnableCommission,
                        currentPromo = autoPayment.promo,
                        paymentToolPromo = autoPayment.paymentToolPromo?.toMutableMap(),
                        balanceLimits = autoPayment.limit?.balance,
                        balanceThreshold = BigDecimal(50),
                        amount = BigDecimal(500),
                        amountMaxLimit = BigDecimal(1000)
                    )
            }
        }

        // If no type is available, or params.autoPayment is null, the existing settings are left
        // as they are. When settings are built, isAutoPaymentOn falls back to false if there is no
        // recommendation.
        currentType?.let {
            shareDataRepository.sharedData.availableAutoPayments = AutoPaymentSettings(
                currentAutoPaymentType = it,
                isAutoPaymentOn = shareDataRepository.sharedData.params?.autoPayment?.recommendation?.checkboxIsSelected
                    ?: false,
                autoPaymentParams = availableAutoPayments
            )
        }
    }
}
