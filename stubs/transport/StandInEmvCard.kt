// Stand-in for a contactless bank card in the NFC field: answers EMV commands from the number and expiry it holds.
package transport

class StandInEmvCard(private val number: String, private val expiryYymm: String) : Transceiver {

    private val aid = when (number.first()) {
        '4' -> "A0000000031010"
        '5' -> "A0000000041010"
        else -> "A0000006581010"
    }
    private var selected: String? = null

    override fun transceive(pCommand: ByteArray): ByteArray {
        val ins = pCommand[1].toInt() and 0xFF
        val data = if (pCommand.size > 5) pCommand.copyOfRange(5, 5 + (pCommand[4].toInt() and 0xFF)) else ByteArray(0)
        return when {
            ins == 0xA4 && String(data, Charsets.US_ASCII) == "2PAY.SYS.DDF01" -> ok(
                tlv("6F", tlv("84", data) + tlv("A5", tlv("BF0C", tlv("61", tlv("4F", hex(aid)) + tlv("87", hex("01"))))))
            )
            ins == 0xA4 && hex(data) == aid -> {
                selected = aid
                ok(tlv("6F", tlv("84", data) + tlv("A5", tlv("50", "CARD".toByteArray()) + tlv("9F38", hex(PDOL)))))
            }
            ins == 0xA4 -> hex("6A82")
            ins == 0xA8 && selected != null ->
                if (data.size == 2 + PDOL_LENGTH && data[0] == 0x83.toByte()) ok(tlv("77", tlv("82", hex("2000")) + tlv("94", hex("08010100"))))
                else hex("6700")
            ins == 0xB2 && selected != null && pCommand[2].toInt() == 1 && pCommand[3].toInt() == 0x0C -> {
                val track2 = (number + "D" + expiryYymm + "2010000000000").let { if (it.length % 2 == 1) it + "F" else it }
                val pan = if (number.length % 2 == 1) number + "F" else number
                ok(tlv("70", tlv("57", hex(track2)) + tlv("5A", hex(pan)) + tlv("5F24", hex(expiryYymm + "31"))))
            }
            ins == 0xB2 -> hex("6A83")
            else -> hex("6D00")
        }
    }

    private fun ok(body: ByteArray) = body + hex("9000")

    private fun tlv(tag: String, value: ByteArray) = hex(tag) + byteArrayOf(value.size.toByte()) + value

    private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    private fun hex(b: ByteArray) = b.joinToString("") { "%02X".format(it) }

    companion object {
        // terminal transaction qualifiers, amount, unpredictable number, currency
        private const val PDOL = "9F66049F02069F37045F2A02"
        private const val PDOL_LENGTH = 16
    }
}
