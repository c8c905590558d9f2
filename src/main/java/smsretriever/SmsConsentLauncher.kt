/*
 * Starts SMS consent for an Activity and launches each consent intent through the given result
 * launcher. The result is handled by whatever callback that launcher was registered with.
 */
package smsretriever

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

class SmsConsentLauncher(
    private val result: ActivityResultLauncher<Intent>,
) : SmsConsentRequester {

    override fun startListening(activity: Activity) {
        SmsRetrieverHelper.startSmsRetriever(activity) {
            result.launch(it)
        }
    }
}
