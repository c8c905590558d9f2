package payment9

import autopayment.AutoPaymentInfo
import otp.OtpConfig
import payment.confirm.PaymentConfirmResult
import payment.model.OtpStep
import pd.k_2

internal interface OtpFlowApi {

    val otpInfo: k_2<OtpConfig>

    fun requestOtp(code: String): k_2<AutoPaymentInfo>
    fun confirmAutoPaymentOtp(autoPaymentOtpConfirm: AutoPaymentInfo)

    val resendInfo: k_2<OtpConfig>

    val paymentResult: OtpStep?

    fun submitOtp(code: String): k_2<PaymentConfirmResult>
    fun confirmPayment(confirm: PaymentConfirmResult)
    fun resendSms(resendSMS: OtpConfig)
}
