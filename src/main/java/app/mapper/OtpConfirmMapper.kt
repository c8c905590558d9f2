package app.mapper

import app.autopay.request.OtpRequest
import autopayment.AutoPaymentInfo
import payment.gateway.api.autopay.models.AutoPaymentInfoResponse
import paymentcondition.OtpCode

class OtpConfirmMapper {
    fun mapOtpConfirmRequest(autoPaymentOtpConfirm: OtpCode): OtpRequest {
        return OtpRequest(
            otpCode = autoPaymentOtpConfirm.otp
        )
    }

    fun mapOtpConfirmResponse(response: AutoPaymentInfoResponse): AutoPaymentInfo {
        return AutoPaymentInfo(
            autoPaymentId = response.autoPaymentId,
            autoPaymentUrl = response.autoPaymentUrl
        )
    }
}
