/*
 * Maps auto-payment OTP confirmation. An entered OtpCode becomes an OtpRequest holding only the
 * otp, and a response becomes an AutoPaymentInfo.
 */
package app.mapper

import app.autopay.request.OtpRequest
import autopayment.AutoPaymentInfo
import payment4.AutoPaymentInfo as AutoPaymentInfoResponse
import paymentcondition.OtpCode

class OtpConfirmMapper {
    fun mapOtpConfirmRequest(autoPaymentOtpConfirm: OtpCode): OtpRequest {
        return OtpRequest(
            otp = autoPaymentOtpConfirm.otp
        )
    }

    /**
     * The response type is imported under an alias because it shares the AutoPaymentInfo name with
     * the autopayment model.
     */
    fun mapOtpConfirmResponse(response: AutoPaymentInfoResponse): AutoPaymentInfo {
        return AutoPaymentInfo(
            autoPaymentId = response.autoPaymentId,
            autoPaymentURL = response.autoPaymentURL
        )
    }
}
