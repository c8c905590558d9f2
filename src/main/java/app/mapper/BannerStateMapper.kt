/*
 * Maps payment confirmation data in both directions. toBannerState turns a ConfirmResponse into a
 * PaymentConfirmResult and hands the nested banner to the injected BannerMapper. toConfirmRequest
 * wraps the chosen confirmation input in a ConfirmRequest. The class holds no state beyond that
 * mapper.
 */
package app.mapper

import app.payment.confirm.AmountInput
import app.payment.confirm.Card3dsInput
import app.payment.confirm.ConfirmRequest
import app.payment.confirm.ConfirmResponse
import app.payment.confirm.OtpInput
import app.payment.confirm.ThreeDsInput
import payment.confirm.PaymentConfirmAmountType
import payment.confirm.PaymentConfirmInput
import payment.confirm.PaymentConfirmOTPType
import payment.confirm.PaymentConfirmResult
import payment.confirm.PaymentConfirmSecure3DS2Type
import payment.confirm.PaymentConfirmSecure3DSType
import payment7.OperationResult
import payment7.OperationStatus

class BannerStateMapper(private val bannerConverter: BannerMapper) {

    fun toBannerState(response: ConfirmResponse): PaymentConfirmResult {
        return PaymentConfirmResult(
            result = response.result?.let {
                // A missing result gives a PaymentConfirmResult whose result is null. Otherwise
                // the raw status is resolved with OperationStatus.fromValue, and the banner may
                // itself be null.
                OperationResult(
                    operationDate = it.operationDate,
                    paymentId = it.paymentId,
                    processingId = it.processingId,
                    status = OperationStatus.fromValue(it.status),
                    banner = bannerConverter.toBanner(it.banner)
                )
            },
        )
    }

    fun toConfirmRequest(confirm: PaymentConfirmInput): ConfirmRequest {
        // The when has no else branch, so it compiles only while these four branches cover every
        // case of confirmInput's type. A new confirm type there needs a matching branch here.
        return ConfirmRequest(
            confirmInput = when (val confirmType = confirm.confirmInput) {
                is PaymentConfirmOTPType -> OtpInput(confirmType.otp)
                is PaymentConfirmSecure3DSType -> Card3dsInput(confirmType.secure3DS)
                is PaymentConfirmSecure3DS2Type -> ThreeDsInput(confirmType.secure3DS2)
                is PaymentConfirmAmountType -> AmountInput(confirmType.amount)
            }
        )
    }
}
