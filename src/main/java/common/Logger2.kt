package common

import android.util.Log

object Logger2 {
    fun error(msg: String) {
        Log.e("OmniPush", msg)
    }
}
