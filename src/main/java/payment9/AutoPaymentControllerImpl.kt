/*
 * Keeps auto-payment state in the session's shared data and turns the saved settings into a
 * card-registration call. The state methods only write or read sharedData, and any write to
 * autoPaymentSettings is skipped when that object is null. getAutoPaymentResult then reads those
 * settings, picks the parameter set stored for the current type and sends it with the session id
 * to registerCard. The settings and the matching parameters must therefore be stored before
 * getAutoPaymentResult is called.
 */
package payment9

import app.payment.api.PaymentApi
import app.session3.SessionManager
import autopayment.AutoPaymentSettings
import payment.model.OtpStep
import payment3.AutoPaymentParams
import payment3.AutoPaymentType
import payment3.RegisterResult
import paymentcondition.ConditionDate
import paymentcondition.LimitCondition
import paymentcondition.PaymentConditionAmount
import paymentcondition.SpendingLimits
import io.reactivex.rxjava3.core.Single

class AutoPaymentControllerImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager,
) : AutoPaymentController {

    /**
     * Sets both the shared flag and the settings' own isAutoPaymentOn. isAutoPayEnabled reads only
     * the latter, so it stays false when no settings object exists.
     */
    override fun enableAutoPay() {
        shareDataRepository.sharedData.setAutoPayEnabled(true)
        shareDataRepository.sharedData.autoPaymentSettings?.isAutoPaymentOn = true
    }

    override fun updateStatus(status: RegisterResult) {
        shareDataRepository.sharedData.autoPaymentSettings?.autoPaymentStatus = status
    }

    override fun submitOtp(confirmOtp: OtpStep) {
        shareDataRepository.sharedData.setConfirmOtp(confirmOtp)
        shareDataRepository.sharedData.autoPaymentSettings?.autoPaymentStatus =
            RegisterResult.OTP_CONFIRM
    }

    override fun isAutoPayEnabled(): Boolean =
        shareDataRepository.sharedData.autoPaymentSettings?.isAutoPaymentOn == true

    override fun hasPaymentTool(): Boolean = shareDataRepository.sharedData.paymentTool != null

    override fun getAutoPaymentResult(isRegisterAfterResult: Boolean): Single<AutoPaymentSettings> {
        // The !! throws if no settings are stored in the session.
        val autoPaymentSettings = shareDataRepository.sharedData.autoPaymentSettings!!
        val autoPaymentType: AutoPaymentType = autoPaymentSettings.currentAutoPaymentType
        // Each branch casts the entry stored under the current type, so the cast throws if that
        // entry is missing or belongs to the other subtype.
        return when (autoPaymentType) {
            AutoPaymentType.BALANCE -> createBalancePayment(
                autoPaymentSettings.autoPaymentParams[autoPaymentSettings.currentAutoPaymentType] as AutoPaymentParams.BalanceParams,
                isRegisterAfterResult,
            )
            AutoPaymentType.SCHEDULE -> createSchedulePayment(
                autoPaymentSettings.autoPaymentParams[autoPaymentSettings.currentAutoPaymentType] as AutoPaymentParams.ScheduleParams,
                isRegisterAfterResult,
            )
        }.map { it }
    }

    private fun createBalancePayment(
        balance: AutoPaymentParams.BalanceParams,
        isRegisterAfterResult: Boolean,
    ): Single<AutoPaymentSettings> {
        // In balance mode the threshold and the maximum limit become the spending limits that make
        // up the condition.
        val limits = SpendingLimits(balance.balanceThreshold, balance.amountMaxLimit)
        return paySdkCoreRepository.registerCard(
            shareDataRepository.sessionId,
            PaymentConditionAmount(
                LimitCondition(limits),
                balance.amount,
                isRegisterAfterResult,
            ),
        )
    }

    private fun createSchedulePayment(
        schedule: AutoPaymentParams.ScheduleParams,
        isRegisterAfterResult: Boolean,
    ): Single<AutoPaymentSettings> {
        // In schedule mode only the next payment date's time value goes into the condition, and
        // the limits argument is left at its default.
        val conditionDate = ConditionDate(schedule.nextPaymentDate.time)
        return paySdkCoreRepository.registerCard(
            shareDataRepository.sessionId,
            PaymentConditionAmount(
                LimitCondition(schedule = conditionDate),
                schedule.amount,
                isRegisterAfterResult,
            ),
        )
    }
}
