/*
 * Declares an OTP flow: reading OTP and resend configuration, requesting an auto-payment OTP or
 * submitting a payment code, confirming either result, resending the SMS and exposing the current
 * payment step.
 */
package payment9

import autopayment.AutoPaymentInfo
import otp.OtpConfig
import payment.confirm.PaymentConfirmResult
import payment.model.OtpStep
import io.reactivex.rxjava3.core.Single

internal interface OtpFlowApi {

    val otpInfo: Single<OtpConfig>

    fun requestOtp(code: String): Single<AutoPaymentInfo>
    fun confirmAutoPaymentOtp(autoPaymentOtpConfirm: AutoPaymentInfo)

    val resendInfo: Single<OtpConfig>

    val paymentResult: OtpStep?

    fun submitOtp(code: String): Single<PaymentConfirmResult>
    fun confirmPayment(confirm: PaymentConfirmResult)
    fun resendSms(resendSMS: OtpConfig)
}
