package app.mapper

import app.model.method.PaymentMethod
import app.model.method.PaymentMethods
import java.math.BigDecimal
import payment7.BindingInfo
import payment7.CardBindingType
import payment7.CardSbpPair
import payment7.CardType
import payment7.Hyperlink
import payment7.MessageType
import payment7.Money
import payment7.PaymentMethodTool
import payment7.PaymentMethodType
import payment7.PaymentOptions
import payment7.ResultMessage
import payment7.SbpOption

class PaymentConverter {

    fun toPaymentData(response: PaymentMethods): CardSbpPair {
        return CardSbpPair(
            card = response.card?.let {
                PaymentOptions(
                    isShowLoanCheckbox = it.needSaveCardCheckboxIsShowed?.toBoolean() ?: false,
                    isLoanSelected = it.needSaveCardCheckboxIsSelected?.toBoolean() ?: false,
                    isLoyaltyAvailable = it.isLoyaltyAvailable?.toBoolean() ?: false,
                    isAutoPaymentAvailable = it.isAutoPaymentAvailable?.toBoolean() ?: false,
                    isFiscalDeliveryAvailable = it.isFiscalDeliveryAvailable?.toBoolean() ?: false,
                    order = it.order?.toIntOrNull() ?: 0,
                    paymentMessage = it.paymentMandatoryInfo?.let { mandatoryInfo ->
                        ResultMessage(
                            MessageType.fromValue(mandatoryInfo.type),
                            mandatoryInfo.text,
                            mandatoryInfo.reference?.let { ref -> Hyperlink(ref.text, ref.extUrl) }
                        )
                    }
                )
            },
            sbp = response.sbp?.let {
                SbpOption(
                    isLoyaltyAvailable = it.isLoyaltyAvailable?.toBoolean() ?: false,
                    isAutoPaymentAvailable = it.isAutoPaymentAvailable?.toBoolean() ?: false,
                    isFiscalDeliveryAvailable = it.isFiscalDeliveryAvailable?.toBoolean() ?: false,
                    order = it.order?.toIntOrNull() ?: 0,
                    paymentMessage = it.paymentMandatoryInfo?.let { mandatoryInfo ->
                        ResultMessage(
                            MessageType.fromValue(mandatoryInfo.type),
                            mandatoryInfo.text,
                            mandatoryInfo.reference?.let { ref -> Hyperlink(ref.text, ref.extUrl) }
                        )
                    }
                )
            }
        )
    }

    fun toPaymentTool(tool: PaymentMethod): PaymentMethodTool {
        return PaymentMethodTool(
            cardType = CardType.lookup.fromValue(tool.cardType),
            id = tool.id,
            title = tool.title,
            subTitle = tool.subTitle,
            iconUrl = tool.imageUrl,
            isSelected = tool.isSelected?.toBoolean() ?: false,
            eWalletBinding = tool.eWalletBinding?.let { BindingInfo(CardBindingType.fromValue(it.bindingType)) },
            eWalletBalance = tool.balance?.let { Money(BigDecimal(it.amount), it.currency) },
            isLoyaltyAvailable = tool.isLoyaltyAvailable?.toBoolean() ?: false,
            isAutoPaymentAvailable = tool.isAutoPaymentAvailable?.toBoolean() ?: false,
            order = tool.order?.toIntOrNull() ?: 0,
            complexType = PaymentMethodType.lookup.fromValue(tool.complexType),
            complexTypeRaw = tool.complexType,
            paymentSourceMessage = tool.paymentMandatoryInfo?.let { mandatoryInfo ->
                ResultMessage(
                    MessageType.fromValue(mandatoryInfo.type),
                    mandatoryInfo.text,
                    mandatoryInfo.reference?.let { ref -> Hyperlink(ref.text, ref.extUrl) }
                )
            },
            isFiscalDeliveryAvailable = tool.isFiscalDeliveryAvailable?.toBoolean() ?: false,
            paymentToolTipText = tool.toolTipText,
        )
    }
}
