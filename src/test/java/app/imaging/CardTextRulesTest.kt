package app.imaging

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CardTextRulesTest {

    @Test
    fun luhnChecksTheCardNumber() {
        assertTrue(SmartIdReader.isLuhnValid("4276380012345679"))
        assertTrue(SmartIdReader.isLuhnValid("5536913799999996"))
        // Same digits as the first number except the last, so the checksum fails.
        assertFalse(SmartIdReader.isLuhnValid("4276380012345673"))
    }

    @Test
    fun numberAndExpiryAreTakenFromTheirLines() {
        val fields = SmartIdReader.cardFields(listOf("SBER", "2200 1234 5678 9019", "12 / 29", "IVAN PETROV"))
        // Lines matching neither rule are ignored; the number keeps its spaces while the expiry
        // loses them.
        assertEquals(mapOf("number" to "2200 1234 5678 9019", "expiry_date" to "12/29"), fields)
    }

    @Test
    fun noResultWithoutValidNumberOrMonth() {
        assertNull(SmartIdReader.cardFields(listOf("4276 3800 1234 5673", "12/27")))
        assertNull(SmartIdReader.cardFields(listOf("4276 3800 1234 5679", "13/27")))
        // A valid number sharing its line with other text is not taken.
        assertNull(SmartIdReader.cardFields(listOf("CARD 4276 3800 1234 5679", "01/27")))
    }
}
