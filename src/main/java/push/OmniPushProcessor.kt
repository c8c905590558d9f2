package push

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.auth2.DeliveredReporter
import app.auth2.ReadReporter
import app.auth2.TokenUpdater
import app.init.InitCallback
import app.settings.NotificationSettings
import appcontext.ContextProvider
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import network.SecureBodyFetcher
import ru.telvolin.travel.R

/**
 * Handles what Firebase delivers, on its worker thread: a new push token is registered with the push
 * server; a push carries only a message id, whose text is fetched from the server, shown and reported.
 */
class OmniPushProcessor(private val context: Context) {
    init {
        ContextProvider.context = context.applicationContext
    }

    private val prefs = NotificationSettings()

    fun registerToken(newToken: String, listener: InitCallback?) = runBlocking {
        TokenUpdater().updateToken(newToken, listener)
    }

    fun processMessage(remoteMessage: RemoteMessage, showMessage: Boolean?, clickIntent: PendingIntent?): Boolean {
        val messageId = remoteMessage.data[MESSAGE_ID]?.toIntOrNull() ?: return false
        return runBlocking {
            val message = SecureBodyFetcher().fetchSecureBody(messageId) ?: return@runBlocking false
            DeliveredReporter().reportDelivered(messageId.toString())
            val foreground = isForeground()
            if (showMessage ?: (!foreground || prefs.getShowWhenForeground() != false)) {
                show(messageId, message.messageText.orEmpty(), clickIntent)
            }
            if (foreground && prefs.getReadWhenForeground() == true) {
                ReadReporter().reportRead(messageId.toString())
            }
            true
        }
    }

    private fun isForeground(): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    private fun show(messageId: Int, text: String, clickIntent: PendingIntent?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val priority = prefs.getNotificationPriority() ?: Notification.PRIORITY_DEFAULT
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.push_channel_name), priority + 3).apply {
                prefs.getNotificationSound()?.let { setSound(it, null) }
            }
        )
        val open = Intent(context, PushOpenActivity::class.java)
            .putExtra(PushOpenActivity.EXTRA_MESSAGE_ID, messageId.toString())
            .putExtra(PushOpenActivity.EXTRA_CLICK_INTENT, clickIntent)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(prefs.getNotificationIcon() ?: android.R.drawable.ic_dialog_email)
            .setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    context, messageId, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .build()
        manager.notify(messageId, notification)
    }

    companion object {
        const val MESSAGE_ID = "messageId"
        private const val CHANNEL_ID = "omni_push"
    }
}
