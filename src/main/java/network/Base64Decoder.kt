/*
 * Decodes Base64 text with default flags, reading the bytes as UTF-8.
 */
package network

import android.util.Base64
import java.nio.charset.StandardCharsets

class Base64Decoder {
    fun decodeBase64(encodeText: String): String =
        String(Base64.decode(encodeText, Base64.DEFAULT), StandardCharsets.UTF_8)
}
