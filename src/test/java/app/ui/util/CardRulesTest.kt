package app.ui.util

import inputmask.CardBrand
import inputmask.DateStage
import inputmask.PhoneStage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.paysdkuikit.mask.PaySdkUIKitInputMaskEditText.Companion.applyMask
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CardRulesTest {

    /**
     * A fixed "today" of 10 December 2026: 12/26 is the current month and valid, 11/26 is already
     * past.
     */
    private val december2026 = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 10) }

    @Test
    fun luhnAcceptsOnlyCheckedNumbersOfCardLength() {
        assertTrue(CardValidator.isCardNumberValid("4111111111111111"))
        // Spaces between digit groups are accepted, but any other non-digit fails, as the trailing
        // "a" below shows.
        assertTrue(CardValidator.isCardNumberValid("2200 7001 2345 6781"))
        assertTrue(CardValidator.isCardNumberValid("378282246310005"))
        assertFalse(CardValidator.isCardNumberValid("4111111111111112"))
        // "42" passes the Luhn sum (4 doubled is 8, plus 2 makes 10) and is refused only for its
        // length.
        assertFalse(CardValidator.isCardNumberValid("42"))
        assertFalse(CardValidator.isCardNumberValid("4111 1111 1111 111a"))
    }

    @Test
    fun expiryMustBeARealMonthNotInThePast() {
        assertTrue(CardValidator.isExpiryDateValid("12/26", december2026))
        assertTrue(CardValidator.isExpiryDateValid("01/27", december2026))
        assertFalse(CardValidator.isExpiryDateValid("11/26", december2026))
        assertFalse(CardValidator.isExpiryDateValid("13/30", december2026))
        assertFalse(CardValidator.isExpiryDateValid("00/30", december2026))
        // The month must be written with two digits.
        assertFalse(CardValidator.isExpiryDateValid("1/30", december2026))
    }

    @Test
    fun brandIsDetectedFromTheFirstDigits() {
        assertEquals(CardBrand.VISA, CardBrand.detect("41"))
        assertEquals(CardBrand.MASTERCARD, CardBrand.detect("5512"))
        assertEquals(CardBrand.MIR, CardBrand.detect("2201"))
        // Detection works on a full number as well as on a prefix.
        assertEquals(CardBrand.AMEX, CardBrand.detect("378282246310005"))
        assertEquals(CardBrand.UNKNOWN, CardBrand.detect("9"))
        // Mir numbers may run to 19 digits.
        assertEquals(19, CardBrand.MIR.cardMaxLength)
    }

    @Test
    fun maskPlacesDigitsAndLiteralsOnlyWhileDigitsRemain() {
        // A literal such as the space is placed only when a digit follows it, so five digits give
        // "4111 1", and empty input gives "".
        assertEquals("4111 1", applyMask(CardBrand.VISA.mask, "41111"))
        // Digits beyond the mask are dropped: 20 digits give the 16 the Visa mask holds.
        assertEquals("4111 1111 1111 1111", applyMask(CardBrand.VISA.mask, "41111111111111119999"))
        assertEquals("12/3", applyMask("##/##", "123"))
        assertEquals("916 123-4", applyMask(PhoneStage.detect("9161234").mask, "9161234"))
        assertEquals("01.02", applyMask(DateStage.detect("0102").mask, "0102"))
        assertEquals("", applyMask("##/##", ""))
    }
}
