// Stand-in for Play services' SMS retriever (user consent API). An SMS that arrives while
// consent is requested is broadcast with a consent intent carrying the message.
package com.google.android.gms.auth.api.phone

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task

object SmsRetriever {
    const val SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED"
    const val EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS"
    const val EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT"
    const val EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"
    const val SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND"

    @JvmStatic
    fun getClient(context: Context) = SmsRetrieverClient(context.applicationContext ?: context)
}

class SmsRetrieverClient internal constructor(private val context: Context) {
    fun startSmsUserConsent(senderPhoneNumber: String?): Task<Void?> {
        waiting = this
        return Task.done(null)
    }

    /** An SMS arrives: the waiting consent request is answered by a broadcast. */
    fun receive(message: String) {
        if (waiting !== this) return
        waiting = null
        val consent = Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT")
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message)
        context.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent)
        )
    }

    companion object {
        @Volatile
        var waiting: SmsRetrieverClient? = null
    }
}
