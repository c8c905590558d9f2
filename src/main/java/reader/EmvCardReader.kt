package reader

import cardtype.CardType
import emv.EmvCard
import emv.Tlv
import exceptions.TransportException
import transport.Transceiver
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Reads the card number and expiry date from a card's EMV application: selects the payment system
 * directory (PPSE for contactless, PSE otherwise), then each application it lists, starts it with
 * GET PROCESSING OPTIONS (the PDOL filled in) and reads the records the AFL names.
 */
class EmvCardReader(private val transceiver: Transceiver, private val contactless: Boolean) {

    private class Response(val data: ByteArray, val sw: Int) {
        val isSuccess: Boolean get() = sw == SW_OK
    }

    @Throws(TransportException::class)
    fun read(): EmvCard? {
        val directory = select((if (contactless) PPSE else PSE).toByteArray(Charsets.US_ASCII))
        val aids = if (directory.isSuccess) Tlv.findAll(directory.data, TAG_AID) else emptyList()
        var blocked = false
        for (aid in aids.ifEmpty { KNOWN_AIDS }) {
            val fci = select(aid)
            if (fci.sw == SW_SELECTED_FILE_INVALIDATED) {
                blocked = true
                continue
            }
            if (!fci.isSuccess) continue
            readApplication(aid, fci.data)?.let { return it }
        }
        return if (blocked) EmvCard("", null, null, isBlocked = true) else null
    }

    private fun readApplication(aid: ByteArray, fci: ByteArray): EmvCard? {
        val gpo = send(byteArrayOf(0x80.toByte(), 0xA8.toByte(), 0, 0) + lc(gpoData(Tlv.find(fci, TAG_PDOL))) + 0)
        if (!gpo.isSuccess) return null
        val found = CardData()
        found.collect(gpo.data)
        for (entry in afl(gpo.data).chunked(4)) {
            if (found.isComplete) break
            val sfi = entry[0].toInt() and 0xFF ushr 3
            for (record in (entry[1].toInt() and 0xFF)..(entry[2].toInt() and 0xFF)) {
                val response = send(byteArrayOf(0x00, 0xB2.toByte(), record.toByte(), (sfi shl 3 or 4).toByte(), 0))
                if (response.isSuccess) found.collect(response.data)
                if (found.isComplete) break
            }
        }
        val number = found.number ?: return null
        return EmvCard(number, found.expiry, CardType.byAid(aid.toHex()))
    }

    /** The AFL of a GPO response: format 1 (tag 80: AIP, then AFL) or format 2 (tag 77 holding tag 94). */
    private fun afl(gpo: ByteArray): List<Byte> {
        Tlv.find(gpo, TAG_AFL)?.let { return it.toList() }
        val format1 = Tlv.find(gpo, TAG_RESPONSE_FORMAT_1) ?: return emptyList()
        return if (format1.size > 2) format1.copyOfRange(2, format1.size).toList() else emptyList()
    }

    private fun select(name: ByteArray) = send(byteArrayOf(0x00, 0xA4.toByte(), 0x04, 0x00) + lc(name) + 0)

    private fun send(command: ByteArray): Response {
        val response = transceiver.transceive(command)
        if (response.size < 2) throw TransportException("Short response")
        val sw = (response[response.size - 2].toInt() and 0xFF shl 8) or (response[response.size - 1].toInt() and 0xFF)
        return Response(response.copyOfRange(0, response.size - 2), sw)
    }

    private class CardData {
        var number: String? = null
        var expiry: Date? = null
        val isComplete: Boolean get() = number != null && expiry != null

        fun collect(data: ByteArray) {
            Tlv.find(data, TAG_PAN)?.let { number = number ?: panOf(it) }
            Tlv.find(data, TAG_EXPIRY)?.let { expiry = expiry ?: expiryOf(it.toHex().take(4)) }
            Tlv.find(data, TAG_TRACK2)?.let { track ->
                val (pan, yymm) = track2(track) ?: return@let
                number = number ?: pan
                expiry = expiry ?: expiryOf(yymm)
            }
        }
    }

    companion object {
        const val PPSE = "2PAY.SYS.DDF01"
        const val PSE = "1PAY.SYS.DDF01"

        private const val SW_OK = 0x9000
        private const val SW_SELECTED_FILE_INVALIDATED = 0x6283
        private const val TAG_AID = 0x4F
        private const val TAG_PDOL = 0x9F38
        private const val TAG_RESPONSE_FORMAT_1 = 0x80
        private const val TAG_AFL = 0x94
        private const val TAG_PAN = 0x5A
        private const val TAG_EXPIRY = 0x5F24
        private const val TAG_TRACK2 = 0x57

        /** Tried in turn when the card has no payment system directory. */
        private val KNOWN_AIDS = listOf(
            "A0000000031010", "A0000000041010", "A0000006581010", "A000000025010801", "A0000000651010",
        ).map { it.hexToBytes() }

        private val random = SecureRandom()

        /** GPO command data: tag 83 holding the PDOL's objects, each filled in to its length. */
        @JvmStatic
        fun gpoData(pdol: ByteArray?): ByteArray {
            var data = ByteArray(0)
            for ((tag, length) in pdol?.let { Tlv.parseDol(it) }.orEmpty()) {
                data += fit(terminalValue(tag, length), length)
            }
            return byteArrayOf(0x83.toByte(), data.size.toByte()) + data
        }

        private fun terminalValue(tag: Int, length: Int): ByteArray = when (tag) {
            0x9F66 -> "B6204000".hexToBytes() // terminal transaction qualifiers: contactless EMV and magstripe, online
            0x9F1A, 0x5F2A -> "0643".hexToBytes() // terminal country and transaction currency
            0x9A -> SimpleDateFormat("yyMMdd", Locale.US).format(Date()).hexToBytes()
            0x9C -> byteArrayOf(0x00) // purchase
            0x9F35 -> byteArrayOf(0x22) // attended, offline with online capability
            0x9F37 -> ByteArray(length).also { random.nextBytes(it) } // unpredictable number
            else -> ByteArray(length)
        }

        /** A value cut or zero-padded to the length the card asks for. */
        private fun fit(value: ByteArray, length: Int): ByteArray = when {
            value.size == length -> value
            value.size > length -> value.copyOfRange(0, length)
            else -> value + ByteArray(length - value.size)
        }

        /** Card number from tag 5A: BCD digits, padded with F. */
        @JvmStatic
        fun panOf(value: ByteArray): String? = value.toHex().trimEnd('F').takeIf { it.length >= 12 && it.all(Char::isDigit) }

        /** Track 2 equivalent data (tag 57): number, separator D, expiry YYMM, service code, ... */
        @JvmStatic
        fun track2(value: ByteArray): Pair<String, String>? {
            val hex = value.toHex()
            val separator = hex.indexOf('D')
            if (separator < 12 || hex.length < separator + 5) return null
            val pan = hex.substring(0, separator).takeIf { it.all(Char::isDigit) } ?: return null
            return pan to hex.substring(separator + 1, separator + 5)
        }

        /** The card is valid through the last day of its expiry month. */
        @JvmStatic
        fun expiryOf(yymm: String): Date? {
            if (yymm.length != 4 || !yymm.all(Char::isDigit)) return null
            val month = yymm.substring(2).toInt()
            if (month !in 1..12) return null
            return Calendar.getInstance().run {
                clear()
                set(2000 + yymm.substring(0, 2).toInt(), month - 1, 1)
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                time
            }
        }

        private fun lc(data: ByteArray) = byteArrayOf(data.size.toByte()) + data

        private fun ByteArray.toHex() = joinToString("") { "%02X".format(it) }

        private fun String.hexToBytes() = ByteArray(length / 2) { substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
}
