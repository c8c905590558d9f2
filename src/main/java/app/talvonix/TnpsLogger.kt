/*
 * Sends SDK logs to Logcat under tag FlutterTnpsPlugin: errors with their throwable, messages at
 * info.
 */
package app.talvonix

import android.util.Log
import analytics.log.Logger2

internal class TnpsLogger : Logger2 {
    override fun reportError(cause: Throwable) {
        Log.e("FlutterTnpsPlugin", "error log", cause)
    }

    override fun log(msg: String) {
        Log.i("FlutterTnpsPlugin", msg)
    }
}
