/*
 * Turns nullable payment data into label strings, putting fixed fallback labels in place of
 * missing values.
 */
package app.analytics2

import payment7.CardType
import payment7.PaymentMethodTool
import payment7.PaymentMethodType

fun bankNameOrDefault(bankName: String?): String =
    bankName ?: "неизвестный банк"

fun describePaymentTool(tool: PaymentMethodTool?): String =
    when {
        tool == null -> "неизвестный тип инструмента"
        // Branches are tried top to bottom, so a matching card type wins over the complex type.
        tool.cardType == CardType.NEW_CARD -> "newCard"
        tool.cardType == CardType.GOOGLE_PAY -> "googlePay"
        tool.cardType == CardType.SAMSUNG_PAY -> "samsungPay"
        tool.cardType == CardType.SBP -> "sbp"
        tool.complexType == PaymentMethodType.MTS_DENGI_BANK_CARD -> "mts_dengi"
        tool.complexType == PaymentMethodType.UNKNOWN -> tool.complexTypeStr
        else -> tool.complexType.value
    }

/**
 * Keeps at most the first 2500 characters; shorter strings come back unchanged.
 */
fun String.truncate(): String = take(2500)
