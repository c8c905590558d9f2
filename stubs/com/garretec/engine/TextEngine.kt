// Stand-in for the native card recognition engine: reads the lines of text a stand-in camera frame carries in its luma plane (NV21 data).
package com.garretec.engine

object TextEngine {
    @JvmStatic
    fun recognize(nv21: ByteArray, width: Int, height: Int): List<String> =
        (0 until height).mapNotNull { row ->
            String(ByteArray(width) { nv21[row * width + it] }.filter { it in 0x20..0x7E }.toByteArray(), Charsets.US_ASCII)
                .trim().ifEmpty { null }
        }
}
