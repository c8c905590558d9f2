package app.mapper

import app.payment.confirm.AmountInput
import app.payment.confirm.Card3dsInput
import app.payment.confirm.ConfirmRequest
import app.payment.confirm.ConfirmResponse
import app.payment.confirm.OtpInput
import app.payment.confirm.ThreeDsInput
import payment.confirm.PaymentConfirmAmountType
import payment.confirm.PaymentConfirmInput
import payment.confirm.PaymentConfirmOtpType
import payment.confirm.PaymentConfirmResult
import payment.confirm.PaymentConfirmSecure3DS2Type
import payment.confirm.PaymentConfirmSecure3DSType
import payment7.OperationResult
import payment7.OperationStatus

class BannerStateMapper(private val bannerConverter: BannerMapper) {

    fun toBannerState(response: ConfirmResponse): PaymentConfirmResult {
        return PaymentConfirmResult(
            operationResult = response.getResult()?.let {
                OperationResult(
                    operationDate = it.getOperationDate(),
                    paymentId = it.getPaymentId(),
                    processingId = it.getProcessingId(),
                    status = OperationStatus.fromValue(it.getStatus()),
                    banner = bannerConverter.toBanner(it.getBanner())
                )
            },
        )
    }

    fun toConfirmRequest(confirm: PaymentConfirmInput): ConfirmRequest {
        return ConfirmRequest(
            confirmInput = when (val confirmType = confirm.getConfirmInput()) {
                is PaymentConfirmOtpType -> OtpInput(confirmType.getOtp())
                is PaymentConfirmSecure3DSType -> Card3dsInput(confirmType.getSecure3DS())
                is PaymentConfirmSecure3DS2Type -> ThreeDsInput(confirmType.getSecure3DS2())
                is PaymentConfirmAmountType -> AmountInput(confirmType.getAmount())
            }
        )
    }
}
