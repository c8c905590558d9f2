/*
 * Wraps an optional EMV card for display, reading the expiry date and formatted number from it on
 * each access; every accessor yields null when no card was given.
 */
package card.nfc

import card.CardNumberFormatter
import emv.EmvCard
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CardInfo(private val card: EmvCard?) {

    val expiryDate: Date?
        get() = card?.expiryDate

    fun formatExpiry(format: String = "MM/yy"): String? {
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        // A null expiry gives null; the pattern is applied with the device's default locale.
        return expiryDate?.let { formatter.format(it) }
    }

    val formattedNumber: String?
        get() {
            val card = card ?: return null
            val cardNumber: String = card.cardNumber
            val cardType = card.cardType
            return CardNumberFormatter.formatCardNumber(cardNumber, cardType)
        }

}
