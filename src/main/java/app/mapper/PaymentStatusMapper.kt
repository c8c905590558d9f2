package app.mapper

import payment7.Hyperlink
import payment7.MessageType
import payment7.PaymentMethodType
import payment7.ResultMessage
import payment8.PaymentProduct
import sbp.bank.BankDetails

class PaymentStatusMapper {

    fun toPaymentStatus(response: BankDetails): PaymentProduct {
        return PaymentProduct(
            fee = response.getCommission()?.toBigDecimal(),
            paymentType = PaymentMethodType.lookup.fromValue(response.getComplexType()),
            paymentValue = response.getComplexType(),
            title = response.getSubTitle(),
            imgUrl = response.getImageUrl(),
            message = response.getPaymentMandatoryInfo()?.let { messageInfo ->
                ResultMessage(
                    type = MessageType.lookup.fromValue(messageInfo.getType()),
                    text = messageInfo.getText(),
                    reference = messageInfo.getReference()?.let { reference ->
                        Hyperlink(
                            text = reference.getText(),
                            link = reference.getExtUrl(),
                        )
                    },
                )
            },
        )
    }
}
