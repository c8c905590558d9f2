package app.ui.util

import java.util.Calendar

/** Проверки данных банковской карты. */
object CardValidator {

    /** Номер из 12-19 цифр, проходящий проверку по алгоритму Луна. */
    fun isCardNumberValid(cardNumber: String): Boolean {
        val digits = cardNumber.filterNot(Char::isWhitespace)
        if (digits.length !in 12..19 || !digits.all(Char::isDigit)) return false
        val sum = digits.reversed().mapIndexed { index, char ->
            val digit = (char - '0') * if (index % 2 == 1) 2 else 1
            if (digit > 9) digit - 9 else digit
        }.sum()
        return sum % 10 == 0
    }

    /** Срок действия "MM/YY": месяц 01-12, не раньше текущего месяца. */
    fun isExpiryDateValid(expiryDate: String, now: Calendar = Calendar.getInstance()): Boolean {
        val parts = expiryDate.split("/")
        if (parts.size != 2 || parts[0].length != 2 || parts[1].length != 2) return false
        val month = parts[0].toIntOrNull() ?: return false
        val year = parts[1].toIntOrNull()?.plus(2000) ?: return false
        if (month !in 1..12) return false
        val currentYear = now.get(Calendar.YEAR)
        return year > currentYear || (year == currentYear && month >= now.get(Calendar.MONTH) + 1)
    }
}
