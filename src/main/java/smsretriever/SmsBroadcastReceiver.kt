/*
 * SmsRetrieverHelper registers this only after startSmsUserConsent succeeds. Other broadcast
 * actions are ignored, and the consent intent is handed to the supplied callback.
 */
package smsretriever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/** Nhận SMS từ GMS; khi thành công thì forward consent intent cho Activity */
class SmsBroadcastReceiver(
    private val onConsentIntent: (Intent) -> Unit,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras
        // Any status other than SUCCESS, or a missing consent intent, ends here with nothing
        // forwarded.
        if ((extras?.get(SmsRetriever.EXTRA_STATUS) as Status).statusCode == CommonStatusCodes.SUCCESS) {
            (extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT))?.let { onConsentIntent(it) }
        }
    }
}
