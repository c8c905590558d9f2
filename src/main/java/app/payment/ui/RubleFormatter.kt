/*
 * Formats BigDecimal amounts as rouble strings, with a comma as the decimal mark and non-breaking
 * spaces between thousands; formatWithCurrency adds a non-breaking space and the rouble sign.
 */
package app.payment.ui

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object RubleFormatter {

    /**
     * Builds the pattern ",##0" for three-digit groups, plus ".##" when fractionSize is positive,
     * so up to two fraction digits show and trailing zeros are dropped; for example, 1234.50 gives
     * "1 234,5".
     */
    private fun createFormat(fractionSize: Int): DecimalFormat {
        // grouped integer part, then optional fraction digits
        val pattern = buildString {
            append(',')
            append(buildFractionPattern(2))
            append('0')
            if (fractionSize > 0) {
                append('.')
                append(buildFractionPattern(fractionSize))
            }
        }
        return DecimalFormat(pattern, symbols)
    }

    private fun buildFractionPattern(repeat: Int): String {
        if (repeat <= 0) return ""
        return CharArray(repeat) { '#' }.concatToString()
    }

    fun formatValue(value: BigDecimal, hasRemainder: Boolean): String {
        return if (hasRemainder) {
            createFormat(2).format(value)
        } else {
            // remove zeros from fraction part of value
            val fractionSize = if (value.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) 0 else 2
            createFormat(fractionSize).format(value)
        }
    }

    fun formatWithCurrency(value: BigDecimal, hasRemainder: Boolean): String {
        return formatValue(value, hasRemainder) + '\u00A0' + RUBLE_SIGN
    }
}

private val symbols = DecimalFormatSymbols(
    Locale.forLanguageTag("ru-RU")
).apply {
    decimalSeparator = ','
    groupingSeparator = '\u00A0'
}

private const val RUBLE_SIGN = '\u20BD'
