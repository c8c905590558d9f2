package transport

import exceptions.TransportException

/** Sends one APDU command to the card and returns its response (data followed by SW1 SW2). */
fun interface Transceiver {
    @Throws(TransportException::class)
    fun transceive(pCommand: ByteArray): ByteArray
}
