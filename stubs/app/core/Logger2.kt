// Stand-in for the Varioqub SDK's logger, writing to the Android log.
package app.core

import android.util.Log

object Logger2 {
    private const val TAG = "Sylanex"

    fun debug(tag: String, message: String) {
        Log.d(TAG, "$tag: $message")
    }

    fun info(tag: String, message: String) {
        Log.i(TAG, "$tag: $message")
    }

    fun error(tag: String, message: String, error: Throwable? = null) {
        Log.e(TAG, "$tag: $message", error)
    }
}
