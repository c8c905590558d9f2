/*
 * Bridges the Activity Result API to the payment activity: options go in as an intent extra, and a
 * PayResult is read back from the result intent.
 */
package miretro

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.payment.MTSPayInitOptions
import app.payment.PayResult
import app.payment.PayResultType
import ru.telvolin.paysdk.MTSPayActivity

internal class PayContract : ActivityResultContract<MTSPayInitOptions, PayResult>() {
    override fun createIntent(context: Context, input: MTSPayInitOptions): Intent {
        val payIntent = Intent(context, MTSPayActivity::class.java)
        // CLEAR_TOP removes activities above an existing instance, and REORDER_TO_FRONT brings
        // that instance forward.
        payIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        payIntent.putExtra("payOptions", input)
        return payIntent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PayResult {
        val resultMessageObject = intent?.getSerializableExtra("paySdkResultMessage")
        // The resultCode is ignored. A missing intent or extra yields user cancel, and a
        // non-PayResult extra throws ClassCastException.
        return if (resultMessageObject != null) resultMessageObject as PayResult
        else PayResult(PayResultType.PAY_USER_CANCEL)
    }

}
