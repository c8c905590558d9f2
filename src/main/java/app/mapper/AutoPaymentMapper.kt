/*
 * Translates auto-payment registration between two model layers. mapRegisterRequest turns the
 * user's PaymentConditionAmount into an outgoing AutoPaymentRequest, and mapRegisterResponse turns
 * the returned AutoPaymentParams into AutoPaymentSettings. The class keeps no state, so the
 * methods can be called in any order.
 */
package app.mapper

import app.autopay.request.AutoPaymentRequest
import app.autopay.request.BalanceLimits
import app.autopay.request.PaymentCondition
import app.autopay.request.ScheduleDate
import autopayment.AutoPaymentSettings
import payment.model.OtpStep
import paymentcondition.PaymentConditionAmount
import payment4.AutoPaymentParams

class AutoPaymentMapper {

    fun mapRegisterRequest(autoPaymentRegister: PaymentConditionAmount): AutoPaymentRequest {
        // Balance and schedule are each copied only when present. A null one stays null rather
        // than becoming an empty limits or date object.
        val paymentCondition = PaymentCondition(
            balance = autoPaymentRegister.condition.balance?.let {
                BalanceLimits(
                    balanceThreshold = it.balanceThreshold,
                    monthlyPaymentsLimit = it.monthlyPaymentsLimit,
                )
            },
            schedule = autoPaymentRegister.condition.schedule?.let {
                ScheduleDate(
                    fixedDate = it.fixedDate
                )
            }
        )

        // The amount is sent in its toString() form. The confirmation flag is passed through
        // unchanged.
        return AutoPaymentRequest(
            condition = paymentCondition,
            amount = autoPaymentRegister.amount.toString(),
            confirmConditionsAfterPayment = autoPaymentRegister.confirmConditionsAfterPayment
        )
    }

    fun mapRegisterResponse(response: AutoPaymentParams): AutoPaymentSettings {
        return AutoPaymentSettings(
            autoPaymentId = response.autoPaymentId,
            autoPaymentURL = response.autoPaymentURL,
            confirmOtp = response.confirmOtp?.let {
                // An OtpStep exists only when the response carries confirmOtp.
                // leftUntilResendAttempt is narrowed with toInt().
                OtpStep(
                    phone = it.phone,
                    leftUntilResendAttempt = it.leftUntilResendAttempt.toInt()
                )
            },
        )
    }
}
