package util

import java.io.Closeable
import java.io.IOException

object IoUtils {
    /** Closes quietly: a failure to close a link that is already gone is of no interest. */
    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }
}
