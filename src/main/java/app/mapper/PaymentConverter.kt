/*
 * Maps the payment-method parts of server responses into payment7 domain types. toPaymentData
 * builds the card and SBP option blocks of a CardSbpPair, and toPaymentTool converts one saved
 * payment method; PaymentInfoConverter and PaymentMethodsConverter both call these two methods to
 * fill PaymentData. Flags and order values arrive as text and are parsed with fallback defaults.
 * The mandatory-info message is built the same way in all three places: its type goes through
 * MessageType.fromValue, and the optional reference becomes a Hyperlink.
 */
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

    /**
     * card and sbp are converted independently, so either one missing from the response stays null
     * in the pair.
     */
    fun toPaymentData(response: PaymentMethods): CardSbpPair {
        return CardSbpPair(
            card = response.card?.let {
                // Each flag is true only when its text equals "true" ignoring case; null or any
                // other text gives false. order is parsed as an Int, so "3" gives 3, while null or
                // "x" gives 0.
                PaymentOptions(
                    isNeedSaveCardCheckboxIsShowed = it.needSaveCardCheckboxIsShowed?.toBoolean() ?: false,
                    isNeedSaveCardCheckboxIsSelected = it.needSaveCardCheckboxIsSelected?.toBoolean() ?: false,
                    isLoyaltyAvailable = it.isLoyaltyAvailable?.toBoolean() ?: false,
                    isAutoPaymentAvailable = it.isAutoPaymentAvailable?.toBoolean() ?: false,
                    isFiscalDeliveryAvailable = it.isFiscalDeliveryAvailable?.toBoolean() ?: false,
                    order = it.order?.toIntOrNull() ?: 0,
                    paymentMandatoryInfo = it.paymentMandatoryInfo?.let { mandatoryInfo ->
                        ResultMessage(
                            MessageType.fromValue(mandatoryInfo.type),
                            mandatoryInfo.text,
                            mandatoryInfo.reference?.let { ref -> Hyperlink(ref.text, ref.extUrl) }
                        )
                    }
                )
            },
            sbp = response.sbp?.let {
                // Same parsing rules as the card block, but SbpOption has no save-card checkbox
                // fields.
                SbpOption(
                    loyaltyAvailable = it.isLoyaltyAvailable?.toBoolean() ?: false,
                    autoPaymentAvailable = it.isAutoPaymentAvailable?.toBoolean() ?: false,
                    fiscalDeliveryAvailable = it.isFiscalDeliveryAvailable?.toBoolean() ?: false,
                    order = it.order?.toIntOrNull() ?: 0,
                    paymentMandatoryInfo = it.paymentMandatoryInfo?.let { mandatoryInfo ->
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

    /**
     * Converts one saved payment method. The complex type is kept twice, parsed through
     * PaymentMethodType.findByType and as the raw text in complexTypeStr, so the original string
     * stays available next to the parsed value. A present balance becomes Money with a BigDecimal
     * amount, and a present eWalletBinding becomes BindingInfo with its code resolved by
     * CardBindingType.fromCode.
     */
    fun toPaymentTool(tool: PaymentMethod): PaymentMethodTool {
        // isSelected, the loyalty, auto-payment and fiscal flags, and order use the same defaults
        // as the option blocks: false for anything but "true", and 0 for a missing or non-numeric
        // order.
        return PaymentMethodTool(
            cardType = CardType.findByValue(tool.cardType),
            id = tool.id,
            title = tool.title,
            subTitle = tool.subTitle,
            imageUrl = tool.imageUrl,
            isSelected = tool.isSelected?.toBoolean() ?: false,
            eWalletBinding = tool.eWalletBinding?.let { BindingInfo(CardBindingType.fromCode(it.bindingType)) },
            balance = tool.balance?.let { Money(BigDecimal(it.amount), it.currency) },
            isLoyaltyAvailable = tool.isLoyaltyAvailable?.toBoolean() ?: false,
            isAutoPaymentAvailable = tool.isAutoPaymentAvailable?.toBoolean() ?: false,
            order = tool.order?.toIntOrNull() ?: 0,
            complexType = PaymentMethodType.findByType(tool.complexType),
            complexTypeStr = tool.complexType,
            paymentMandatoryInfo = tool.paymentMandatoryInfo?.let { mandatoryInfo ->
                ResultMessage(
                    MessageType.fromValue(mandatoryInfo.type),
                    mandatoryInfo.text,
                    mandatoryInfo.reference?.let { ref -> Hyperlink(ref.text, ref.extUrl) }
                )
            },
            isFiscalDeliveryAvailable = tool.isFiscalDeliveryAvailable?.toBoolean() ?: false,
            toolTipText = tool.toolTipText,
        )
    }
}
