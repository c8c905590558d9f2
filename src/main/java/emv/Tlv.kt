package emv

/** One BER-TLV element as EMV uses it: tag (one or more bytes), length, value. */
class Tlv(val tag: Int, val value: ByteArray) {

    /** A constructed element holds further elements in its value (bit 6 of the first tag byte). */
    val isConstructed: Boolean
        get() = (firstTagByte(tag) and 0x20) != 0

    companion object {

        private fun firstTagByte(tag: Int): Int {
            var t = tag
            while (t > 0xFF) t = t ushr 8
            return t
        }

        /** Parses the elements of one level; padding bytes 00 and FF between elements are skipped. */
        @JvmStatic
        fun parse(data: ByteArray): List<Tlv> {
            val result = ArrayList<Tlv>()
            var i = 0
            while (i < data.size) {
                val b = data[i].toInt() and 0xFF
                if (b == 0x00 || b == 0xFF) { i++; continue }
                var tag = b
                i++
                if (b and 0x1F == 0x1F) {
                    do {
                        require(i < data.size) { "Truncated tag" }
                        val next = data[i++].toInt() and 0xFF
                        tag = (tag shl 8) or next
                    } while (next and 0x80 != 0)
                }
                require(i < data.size) { "Missing length of tag ${tag.toString(16)}" }
                var length = data[i++].toInt() and 0xFF
                if (length and 0x80 != 0) {
                    val count = length and 0x7F
                    require(count in 1..3 && i + count <= data.size) { "Bad length of tag ${tag.toString(16)}" }
                    length = 0
                    repeat(count) { length = (length shl 8) or (data[i++].toInt() and 0xFF) }
                }
                require(i + length <= data.size) { "Value of tag ${tag.toString(16)} overruns the data" }
                result.add(Tlv(tag, data.copyOfRange(i, i + length)))
                i += length
            }
            return result
        }

        /** Every value of [tag], searched through constructed elements depth first. */
        @JvmStatic
        fun findAll(data: ByteArray, tag: Int): List<ByteArray> {
            val found = ArrayList<ByteArray>()
            for (tlv in parse(data)) {
                if (tlv.tag == tag) found.add(tlv.value)
                if (tlv.isConstructed) found.addAll(findAll(tlv.value, tag))
            }
            return found
        }

        @JvmStatic
        fun find(data: ByteArray, tag: Int): ByteArray? = findAll(data, tag).firstOrNull()

        /** A data object list (PDOL, CDOL): tags with lengths and no values. */
        @JvmStatic
        fun parseDol(dol: ByteArray): List<Pair<Int, Int>> {
            val result = ArrayList<Pair<Int, Int>>()
            var i = 0
            while (i < dol.size) {
                val b = dol[i++].toInt() and 0xFF
                var tag = b
                if (b and 0x1F == 0x1F) {
                    do {
                        val next = dol[i++].toInt() and 0xFF
                        tag = (tag shl 8) or next
                    } while (next and 0x80 != 0)
                }
                result.add(tag to (dol[i++].toInt() and 0xFF))
            }
            return result
        }
    }
}
