package app.mapper

import app.autopay.request.AutoPaymentRequest
import app.autopay.request.BalanceLimits
import app.autopay.request.PaymentCondition
import app.autopay.request.ScheduleDate
import autopayment.AutoPaymentSettings
import payment.model.OtpStep
import paymentcondition.PaymentConditionAmount
import payment.gateway.api.autopay.models.AutoPaymentParams

class AutoPaymentMapper {

    fun mapRegisterRequest(autoPaymentRegister: PaymentConditionAmount): AutoPaymentRequest {
        val paymentCondition = PaymentCondition(
            balanceLimits = autoPaymentRegister.condition.spendingLimits?.let {
                BalanceLimits(
                    monthlyPaymentSum = it.balanceThreshold,
                    monthlyPaymentCount = it.monthlyPaymentsLimit,
                )
            },
            schedule = autoPaymentRegister.condition.conditionDate?.let {
                ScheduleDate(
                    fixedDay = it.fixedDate
                )
            }
        )

        return AutoPaymentRequest(
            paymentCondition = paymentCondition,
            paymentAmount = autoPaymentRegister.amount.toString(),
            confirmConditionsAfterPayment = autoPaymentRegister.confirmConditionsAfterPayment
        )
    }

    fun mapRegisterResponse(response: AutoPaymentParams): AutoPaymentSettings {
        return AutoPaymentSettings(
            autoPaymentId = response.autoPaymentId,
            autoPaymentUrl = response.autoPaymentUrl,
            otpStep = response.confirmOtp?.let {
                OtpStep(
                    phone = it.phone,
                    limitRetries = it.leftUntilResendAttempt.toInt()
                )
            },
        )
    }
}
