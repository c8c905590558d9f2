/*
 * Adapts an Android IsoDep tag to the Transceiver interface, passing commands straight through and
 * rethrowing IO failures as TransportException.
 */
package payment.nfc

import android.nfc.tech.IsoDep
import exceptions.TransportException
import transport.Transceiver
import java.io.IOException

class IsoDepTransceiver(private val isoDepTag: IsoDep) : Transceiver {

    @Throws(TransportException::class)
    override fun transceive(pCommand: ByteArray): ByteArray {
        return try {
            isoDepTag.transceive(pCommand)
        } catch (e: IOException) {
            throw TransportException(e.message)
        }
    }
}
