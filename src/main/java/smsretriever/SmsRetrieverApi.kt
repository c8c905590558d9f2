package smsretriever

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * SMS code reception for fragments and activities; onCodeReceived gets the code as a string.
 */
interface SmsRetrieverApi {
    fun unregisterFragmentReceiver(fragment: Fragment)
    fun unregisterActivityReceiver(activity: Activity)
    fun registerFragmentLauncher(fragment: Fragment): SmsConsentRequester
    fun setListener(listener: SmsCodeCallback)

    interface SmsCodeCallback {
        fun onCodeReceived(code: String)
        fun release()
    }
}
