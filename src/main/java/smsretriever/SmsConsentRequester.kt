package smsretriever

import android.app.Activity

/** Bắt đầu lắng nghe SMS consent cho Activity */
fun interface SmsConsentRequester {

    fun startListening(activity: Activity)
}
