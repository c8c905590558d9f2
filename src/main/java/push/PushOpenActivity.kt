package push

import android.app.Activity
import android.app.PendingIntent
import android.os.Bundle
import app.auth2.ReadReporter
import appcontext.ContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Opened by a tap on a push notification: reports the message read, then opens what the app asked for. */
class PushOpenActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextProvider.context = applicationContext
        intent.getStringExtra(EXTRA_MESSAGE_ID)?.let { messageId ->
            CoroutineScope(Dispatchers.IO).launch { ReadReporter().reportRead(messageId) }
        }
        @Suppress("DEPRECATION")
        val click = intent.getParcelableExtra<PendingIntent>(EXTRA_CLICK_INTENT)
        if (click != null) {
            click.send()
        } else {
            packageManager.getLaunchIntentForPackage(packageName)?.let(::startActivity)
        }
        finish()
    }

    companion object {
        const val EXTRA_MESSAGE_ID = "push.messageId"
        const val EXTRA_CLICK_INTENT = "push.clickIntent"
    }
}
