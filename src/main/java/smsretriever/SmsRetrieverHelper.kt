/*
 * Runs the SMS User Consent flow as one shared instance. startSmsRetriever asks GMS to start
 * consent and, on success, registers a receiver that passes the consent intent to onSms. A
 * launcher from registerFragmentLauncher shows that intent, and its result comes back to
 * handleSmsResult. handleSmsResult pulls the code for the listener and unregisters the receiver.
 * Because receiver and listener are shared by every caller, setListener must run before the result
 * arrives.
 */
package smsretriever

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Context
import androidx.fragment.app.Fragment
import app.util.CipherUtil
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient

object SmsRetrieverHelper : SmsRetrieverApi {

    private var receiver: SmsBroadcastReceiver? = null
    private var listener: SmsRetrieverApi.SmsCodeCallback? = null
    /**
     * The whole message must match, for example "1234 - text" gives code "1234". A message with
     * leading text or a line break does not match.
     */
    private val smsCodePattern = Regex("\\d{4} - .+")

    fun handleSmsResult(activity: Activity, resultCode: Int, intent: Intent?) {
        if (resultCode != Activity.RESULT_OK || intent == null) return
        val msg = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
        if (msg != null) {
            if (msg.matches(smsCodePattern)) {
                listener?.onCodeReceived(msg.substring(0, 4))
                // Only one code is delivered per listener, so setListener is needed again for the
                // next message.
                listener = null
            }

            // Once a message arrives, the receiver is dropped whether or not it matched the
            // pattern.
            CipherUtil.runSafely { receiver?.let { activity.unregisterReceiver(it) } }
            receiver = null
        }
    }

    fun startSmsRetriever(activity: Activity, onSms: (Intent) -> Unit) {
        // Only one receiver is tracked, so a previous one is unregistered before it is replaced.
        CipherUtil.runSafely { receiver?.let { activity.unregisterReceiver(it) } }

        val newReceiver = SmsBroadcastReceiver(
            onConsentIntent = { consentIntent ->
                CipherUtil.runSafely { onSms(consentIntent) }
            },
        )
        // The field is set before registration, which happens only in the success listener. If the
        // task fails, this receiver is never registered.
        receiver = newReceiver

        val client: SmsRetrieverClient = SmsRetriever.getClient(activity)
        // The string is passed as the sender filter for the consent request.
        val task = client.startSmsUserConsent("MTC_ID") // -> Task<Void>

        task.addOnSuccessListener {
            val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
            activity.registerReceiver(
                newReceiver,
                intentFilter,
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED,
            )
        }
    }

    override fun unregisterFragmentReceiver(fragment: Fragment) {
        CipherUtil.runSafely { receiver?.let { fragment.requireActivity().unregisterReceiver(it) } }
        receiver = null
    }

    override fun unregisterActivityReceiver(activity: Activity) {
        CipherUtil.runSafely { receiver?.let { activity.unregisterReceiver(it) } }
        receiver = null
    }

    /**
     * The Activity Result API requires this to be called before the fragment is started.
     */
    override fun registerFragmentLauncher(fragment: Fragment): SmsConsentLauncher {
        val launcher = fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            handleSmsResult(
                activity = fragment.requireActivity(),
                resultCode = result.resultCode,
                intent = result.data,
            )
        }

        return SmsConsentLauncher(launcher)
    }

    override fun setListener(listener: SmsRetrieverApi.SmsCodeCallback) {
        this.listener = listener
    }
}
