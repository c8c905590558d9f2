package reader

import cardtype.CardType
import emv.Tlv
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Locale

class EmvRulesTest {

    /**
     * An odd-length string loses its last digit, because only s.length / 2 bytes are built.
     */
    private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    /**
     * The US locale keeps the digits and separators stable. It throws if the card or its expiry
     * date is null.
     */
    private fun day(card: emv.EmvCard?) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(card!!.expiryDate!!)

    @Test
    fun tlvReadsMultiByteTagsLongLengthsAndNestedValues() {
        // Leading 00 and trailing FF must not show up as tags. 81 0B is a long-form length of 11
        // bytes: A5 09 (2) plus the 9 nested bytes.
        val data = hex("00" + "6F" + "81" + "0B" + "A5" + "09" + "9F38" + "03" + "9F6604" + "5F24" + "00" + "FF")
        assertEquals(listOf(0x6F), Tlv.parse(data).map { it.tag })
        // find() descends into 6F and A5, so a tag two levels down is still found.
        assertArrayEquals(hex("9F6604"), Tlv.find(data, 0x9F38))
        // A present tag with zero length gives an empty array, not null.
        assertEquals(0, Tlv.find(data, 0x5F24)!!.size)
        assertEquals(listOf(0x9F66 to 4, 0x9F02 to 6, 0x9A to 3), Tlv.parseDol(hex("9F66049F02069A03")))
    }

    @Test(expected = IllegalArgumentException::class)
    fun tlvRejectsValueOverrunningData() {
        // The length byte says 8, but only 3 bytes follow.
        Tlv.parse(hex("5A08123456"))
    }

    @Test
    fun gpoDataFillsEachPdolObjectToItsLength() {
        // Each PDOL entry is filled to exactly its declared length. Here 4 + 6 + 2 + 2 = 14 =
        // 0x0E, behind the 83 tag and its length byte.
        val data = EmvCardReader.gpoData(hex("9F66049F02065F2A02DF0102"))
        assertEquals(2 + 4 + 6 + 2 + 2, data.size)
        assertArrayEquals(hex("830EB6204000" + "000000000000" + "0643" + "0000"), data)
        // With no PDOL the template is still sent, empty.
        assertArrayEquals(hex("8300"), EmvCardReader.gpoData(null))
    }

    @Test
    fun panAndExpiryComeFromTrack2Or5A() {
        // The PAN ends at the D separator, and the expiry is the next four digits, YYMM.
        assertEquals("4276380012345673" to "2712", EmvCardReader.track2(hex("4276380012345673D27122010000000000")))
        // The trailing F pad is not part of the 15-digit PAN.
        assertEquals("220012345678901" to "3001", EmvCardReader.track2(hex("220012345678901D3001201F")))
        // hex() drops the odd last digit, so only three expiry digits follow D.
        assertNull(EmvCardReader.track2(hex("1234D2712")))
        assertEquals("220012345678901", EmvCardReader.panOf(hex("220012345678901F")))
        // A non-decimal digit makes the whole PAN invalid.
        assertNull(EmvCardReader.panOf(hex("12AB")))
        // Month 13 is rejected rather than rolled over.
        assertNull(EmvCardReader.expiryOf("2713"))
        // The expiry is the last day of the month, so a leap February ends on the 29th.
        assertEquals("2024-02-29", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(EmvCardReader.expiryOf("2402")!!))
    }

    @Test
    fun readerFollowsPpseAidGpoAndAflRecords() {
        val card = EmvCardReader(transport.StandInEmvCard("5536913799999991", "2911"), true).read()
        assertEquals("5536913799999991", card!!.cardNumber)
        assertEquals(CardType.MASTERCARD, card.cardType)
        // 2911 expands to the last day of November 2029.
        assertEquals("2029-11-30", day(card))
    }

    @Test
    fun blockedApplicationAndUnansweredSelectsGiveNoNumber() {
        // Only a SELECT whose data field is 7 bytes long gets 6283. Every other command gets 6A82.
        val blocked = EmvCardReader({ c -> if (c[1] == 0xA4.toByte() && c[4].toInt() == 7) hex("6283") else hex("6A82") }, true).read()
        assertTrue(blocked!!.isBlocked)
        assertEquals("", blocked.cardNumber)
        // When every command is answered 6A82, no card is returned at all.
        assertNull(EmvCardReader({ hex("6A82") }, false).read())
    }
}
