/*
 * Builds the payment request from a chosen payment tool, optional fiscal receipt data and an
 * optional cashback amount. Fiscal data becomes a contacts holder for the receipt, and the
 * cashback amount becomes a loyalty bonus. Either part is left null when it does not apply.
 */
package payment9

import payment3.FiscalData
import payment3.FiscalType
import payment.model.BonusAmount
import payment.model.CustomerContacts
import payment.model.FiscalizationHolder
import payment.model.PaymentInfo
import payment7.PaymentMethodTool

class DefaultPaymentParamsFactory : PaymentParamsFactory {

    override fun buildParams(
        method: PaymentMethodTool,
        fiscalData: FiscalData?,
        cashBackUseAmount: Int?
    ): PaymentInfo {

        // PHONE fills only the phone and EMAIL fills only the email. NONE or absent fiscal data
        // yields no holder at all.
        val customerContacts = when (fiscalData?.fiscalType) {
            FiscalType.PHONE -> CustomerContacts(phone = fiscalData.phone)
            FiscalType.EMAIL -> CustomerContacts(email = fiscalData.email)
            FiscalType.NONE, null -> null
        }?.let { FiscalizationHolder(it) }

        // A null amount gives no bonus. A positive amount is kept as is, for example 150 gives
        // BonusAmount(150). Zero or a negative amount gives BonusAmount(null).
        val bonus = cashBackUseAmount?.let {
            BonusAmount(if (it > 0) it else null)
        }

        return PaymentInfo(
            paymentTool = method,
            additionalProcess = customerContacts,
            loyalty = bonus
        )
    }
}
