package util

import android.util.Log

/**
 * All messages share one logcat tag, so filtering by that tag shows all of them.
 */
object Logger {
    private const val TAG = "OmniPush"

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
