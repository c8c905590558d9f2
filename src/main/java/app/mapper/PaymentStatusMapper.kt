/*
 * Builds a PaymentProduct from BankDetails. Commission becomes a BigDecimal, and type strings are
 * resolved to enums.
 */
package app.mapper

import payment7.Hyperlink
import payment7.MessageType
import payment7.PaymentMethodType
import payment7.ResultMessage
import payment8.PaymentProduct
import sbp.bank.BankDetails

class PaymentStatusMapper {

    /**
     * complexType is resolved through PaymentMethodType.findByType and is also kept as the raw
     * string in complexTypeStr. The mandatory-info message and its hyperlink are built only when
     * present and are otherwise left null.
     */
    fun toPaymentStatus(response: BankDetails): PaymentProduct {
        return PaymentProduct(
            commission = response.commission?.toBigDecimal(),
            complexType = PaymentMethodType.findByType(response.complexType),
            complexTypeStr = response.complexType,
            subTitle = response.subTitle,
            imageUrl = response.imageUrl,
            paymentMandatoryInfo = response.paymentMandatoryInfo?.let { messageInfo ->
                ResultMessage(
                    type = MessageType.fromValue(messageInfo.type),
                    text = messageInfo.text,
                    reference = messageInfo.reference?.let { reference ->
                        Hyperlink(
                            text = reference.text,
                            extUrl = reference.extUrl,
                        )
                    },
                )
            },
        )
    }
}
