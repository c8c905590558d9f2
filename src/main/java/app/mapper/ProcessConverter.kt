/*
 * Converts between the payment-processing domain model and the network request and result types.
 * toProcessRequest turns a PaymentInfo, with its chosen PaymentMethodTool, into a PaymentRequest.
 * toProcessResult turns the server's PaymentResult into a ConfirmResult, which can hold a
 * confirmation step (3DS, 3DS2 method or OTP) and a final OperationResult whose banner comes from
 * the injected BannerMapper.
 */
package app.mapper

import app.model.method.CardData
import payment.PaymentRequest
import payment.PaymentResult
import payment.PaymentTool
import payment.SbpTool
import payment.model.Card3dsChallenge
import payment.model.ConfirmResult
import payment.model.OtpStep
import payment.model.PaymentConfirmData
import payment.model.PaymentFlowState
import payment.model.PaymentInfo
import payment.model.PaymentToolType
import payment.model.PaymentType2
import payment.model.ThreeDsMethodStep
import payment2.ContactInfo
import payment2.FiscalRequest
import payment2.WithdrawalRequest
import payment7.CardType
import payment7.OperationResult
import payment7.OperationStatus
import payment7.PaymentMethodTool

class ProcessConverter(private val bannerConverter: BannerMapper) {
    /**
     * paymentType is null when the card type is CardType.UNKNOWN, and the enum's value otherwise.
     * Card fields are copied one by one, with isNeedSaveCard sent as text such as "true". A
     * present sbp becomes an SbpTool built with no arguments.
     */
    private fun toPaymentToolModel(paymentTool: PaymentMethodTool) =
        PaymentTool(
            paymentType = if (paymentTool.cardType != CardType.UNKNOWN) paymentTool.cardType.value else null,
            id = paymentTool.id,
            card = paymentTool.card?.let {
                CardData(
                    number = it.number,
                    expiryMonth = it.expiryMonth,
                    expiryYear = it.expiryYear,
                    cvc = it.cvc,
                    ownerName = it.ownerName,
                    isNeedSaveCard = it.isNeedSaveCard.toString()
                )
            },
            sbp = paymentTool.sbp?.let { SbpTool() }
        )

    /**
     * A FiscalRequest is sent whenever additionalProcess is present, but its ContactInfo is filled
     * only when fiscalization is also present; otherwise it carries null contacts.
     */
    fun toProcessRequest(paymentProcessDomainModel: PaymentInfo) =
        PaymentRequest(
            paymentTool = toPaymentToolModel(paymentProcessDomainModel.paymentTool),
            additionalProcess = paymentProcessDomainModel.additionalProcess?.let { fp ->
                FiscalRequest(
                    fp.fiscalization?.let { ContactInfo(email = it.email, phone = it.phone) }
                )
            },
            loyalty = paymentProcessDomainModel.loyalty?.let {
                // The loyalty amount is sent as its toString text, or as null when no amount is
                // set.
                WithdrawalRequest(it.amount?.toString())
            }
        )

    /**
     * Inside run, entity and tool are read from response.confirm. The OTP leftUntilResendAttempt
     * goes through Integer.parseInt, which throws NumberFormatException for non-numeric text.
     */
    fun toProcessResult(response: PaymentResult): ConfirmResult {
        return ConfirmResult(
            confirm = response.confirm?.run {
                PaymentConfirmData(
                    entity = PaymentType2.fromValue(entity),
                    tool = PaymentFlowState(
                        type = PaymentToolType.fromValue(tool.type),
                        card3ds = tool.card3ds?.let { Card3dsChallenge(it.acsUrl, it.paReq, it.termUrl) },
                        card3ds2 = tool.card3ds2?.let { ThreeDsMethodStep(it.threeDsServerTransId, it.threeDsMethodUrl, it.threeDsMethodData) },
                        otp = tool.otp?.let { OtpStep(it.phone, Integer.parseInt(it.leftUntilResendAttempt)) }
                    )
                )
            },
            result = response.result?.let {
                // Same OperationResult mapping that ThreeDsConverter.toThreeDsResult uses for its
                // result block.
                OperationResult(
                    operationDate = it.operationDate,
                    paymentId = it.paymentId,
                    processingId = it.processingId,
                    status = OperationStatus.fromValue(it.status),
                    banner = bannerConverter.toBanner(it.banner)
                )
            }
        )
    }
}
